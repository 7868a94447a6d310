/*
 * Re-exports view ids from the app's R class under this package, so code here can reach the views
 * without importing the app package.
 */
package com.valdevan.cloudsavelib;

import com.valdevan.boomsticks.R;

public final class ViewIds {

    /**
     * LaunchFlowTest finds the download screen's status, progress, pause, Wi-Fi and
     * cellular-approval views through these constants.
     */
    public static final int approveCellular = R.id.approveCellular;
    public static final int downloaderDashboard = R.id.downloaderDashboard;
    public static final int pauseButton = R.id.pauseButton;
    public static final int progressAsFraction = R.id.progressAsFraction;
    public static final int progressAsPercentage = R.id.progressAsPercentage;
    public static final int progressAverageSpeed = R.id.progressAverageSpeed;
    public static final int progressBar = R.id.progressBar;
    public static final int progressTimeRemaining = R.id.progressTimeRemaining;
    public static final int resumeOverCellular = R.id.resumeOverCellular;
    public static final int statusText = R.id.statusText;
    public static final int wifiSettingsButton = R.id.wifiSettingsButton;

}
