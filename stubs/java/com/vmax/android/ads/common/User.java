// Stand-in for the Vmax ad SDK: the targeting values of a user.
package com.vmax.android.ads.common;

import java.util.Date;

public class User {

    public String gender;
    public String age;
    public Date dob;
}
