package com.wellebex.user.v1.listener;

import android.os.Bundle;

/**
 * The sign-up screen that takes the phone number and invite code of the first step
 * ("userRegPhoneNum", "userRegRecommend").
 */
public interface IUserRegisterListener {
    void onDoRegisterEvent(Bundle bundle);
}
