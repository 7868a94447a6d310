/*
 * Maps billing response codes to readable text for log messages. Any code not listed, such as 2,
 * yields "Unknown (2)".
 */
package com.valdevan.billing;

public class BillingResponseMessages {
    public static String getResponseMessage(int response) {
        switch (response) {
            case 0:
                return "Success";
            case 1:
                return "User pressed back or canceled a dialog";
            case 3:
                return "Billing API version is not supported for the type requested";
            case 4:
                return "Requested product is not available for purchase";
            case 5:
                return "Invalid arguments provided to the API";
            case 6:
                return "Fatal error during the API action";
            case 7:
                return "Failure to purchase since item is already owned";
            case 8:
                return "Failure to consume since item is not owned";
        }
        return "Unknown (" + response + ")";
    }
}
