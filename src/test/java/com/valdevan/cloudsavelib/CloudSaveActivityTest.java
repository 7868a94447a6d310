/*
 * Checks that setting up the activity under Robolectric stores that same instance and its class in
 * AppState's static fields, compared by identity with assertSame.
 */
package com.valdevan.cloudsavelib;

import static org.junit.Assert.assertSame;

import com.valdevan.tools.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveActivityTest
{
	@Test
	public void createSetsTheCurrentActivity()
	{
		CloudSaveActivity activity = Robolectric.setupActivity(CloudSaveActivity.class);
		assertSame(activity, AppState.currentActivity);
		assertSame(CloudSaveActivity.class, AppState.activityClass);
	}
}
