/*
 * Plain mutable record for one achievement, filled and written field by field by AchievementList.
 */
package com.valdevan.googleapi.gameapi;

public class AchievementEntry {

    public boolean incremental;
    public int currentSteps;
    public String title;
    public String id;
    public boolean reported;
}
