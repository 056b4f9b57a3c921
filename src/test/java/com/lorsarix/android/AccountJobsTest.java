package com.lorsarix.android;

import static org.junit.Assert.assertNotNull;

import com.lorsarix.android.ui.activity.LoginActivity;

import org.junit.Test;

public class AccountJobsTest extends AppTestBase {

    @Test
    public void firstStartGoesToSignIn() throws Exception {
        startApp();
        LoginActivity login = nextActivity(LoginActivity.class);
        assertNotNull(login.findViewById(R.id.btn_login));
    }
}
