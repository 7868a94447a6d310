/*
 * Consume outcome sent to Unity: response code first, then token, in ArgsBuffer binary form.
 * readFields reads them back in the same order.
 */
package com.valdevan.billing;

import com.valdevan.serialization.ArgsBuffer;

import java.io.IOException;

public class ConsumeResult extends ArgsBuffer {
    public String token;
    public int responseCode;
    
    public ConsumeResult(String token, int responseCode) {
        this.token = token;
        this.responseCode = responseCode;
    }

    @Override
    protected void writeFields() throws IOException {
        writeInt(responseCode);
        writeString(token);
    }

    @Override
    protected void readFields() throws IOException {
        responseCode = readInt();
        token = readString();
    }
}
