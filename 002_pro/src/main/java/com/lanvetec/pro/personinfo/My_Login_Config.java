/*
 * Central table of screen codes, in which each int constant names one fragment. createFragment
 * turns a code into a new fragment instance, and launchActivity starts an activity with the code
 * stored under FRAGMENT_TYPE. The container activities read that extra in initView and pass it to
 * createFragment, so the code travels from launchActivity through the intent to the fragment
 * transaction. A code added here needs a matching case in createFragment before it shows anything.
 */
package com.lanvetec.pro.personinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanvetec.pro.BaseFragment;
import com.lanvetec.pro.fragment.MyFragment;
import com.lanvetec.pro.personinfo.fragment.FragmentInviteHistory;
import com.lanvetec.pro.personinfo.fragment.Fragment_About_Us;
import com.lanvetec.pro.personinfo.fragment.Fragment_Account;
import com.lanvetec.pro.personinfo.fragment.Fragment_Bind;
import com.lanvetec.pro.personinfo.fragment.Fragment_Color;
import com.lanvetec.pro.personinfo.fragment.Fragment_Currency;
import com.lanvetec.pro.personinfo.fragment.Fragment_Email_Register;
import com.lanvetec.pro.personinfo.fragment.Fragment_Email_Valide;
import com.lanvetec.pro.personinfo.fragment.Fragment_Forget_Pwd;
import com.lanvetec.pro.personinfo.fragment.Fragment_GooV1;
import com.lanvetec.pro.personinfo.fragment.Fragment_GooV2;
import com.lanvetec.pro.personinfo.fragment.Fragment_GooV3;
import com.lanvetec.pro.personinfo.fragment.Fragment_Identify_Ver;
import com.lanvetec.pro.personinfo.fragment.Fragment_Identify_Ver_Confirm;
import com.lanvetec.pro.personinfo.fragment.Fragment_Language;
import com.lanvetec.pro.personinfo.fragment.Fragment_Login;
import com.lanvetec.pro.personinfo.fragment.Fragment_Login_Record;
import com.lanvetec.pro.personinfo.fragment.Fragment_Modify_Pwd;
import com.lanvetec.pro.personinfo.fragment.Fragment_Orders_All;
import com.lanvetec.pro.personinfo.fragment.Fragment_Passport_Ver_Confirm;
import com.lanvetec.pro.personinfo.fragment.Fragment_Person_Center;
import com.lanvetec.pro.personinfo.fragment.Fragment_Register;
import com.lanvetec.pro.personinfo.fragment.Fragment_Security;
import com.lanvetec.pro.personinfo.fragment.Fragment_Set_Fish;
import com.lanvetec.pro.personinfo.fragment.Fragment_Setting;
import com.lanvetec.pro.personinfo.fragment.Fragment_Sms_Ver;
import com.lanvetec.pro.personinfo.fragment.Fragment_invite;
import com.lanvetec.pro.personinfo.fragment.childfragment.FragmentInviteTop;
import com.lanvetec.pro.personinfo.fragment.childfragment.FundsDetailFragment;
import com.lanvetec.pro.personinfo.fragment.childfragment.OrderHistoryFragment;

public class My_Login_Config {

    /**
     * Its text is the actual extra key, so any code that spells the key as a literal instead of
     * using this constant must match it exactly.
     */
    public static final String FRAGMENT_TYPE = "FRAGMNET_TYPE";


    /**
     * Codes run from 1 to 33 with 19 unused, and createFragment returns null for 19, for the -1
     * default and for anything outside that range.
     */
    public static final int LOGIN = 1;
    public static final int REGISTER = 2;
    public static final int FORGET_PWD = 3;
    public static final int SETTING = 4;
    public static final int LANAUGE = 5;
    public static final int SET_FISH = 6;
    public static final int GOO_AUTH_V3 = 7;
    public static final int MODIFY_PWD = 8;
    public static final int CURRENCY = 9;
    public static final int COLOR = 10;
    public static final int SECURITY = 11;
    public static final int GOOV1 = 12;
    public static final int GOOV2 = 13;
    public static final int GOOV3 = 14;
    public static final int ABOUT = 15;
    public static final int SMS_VER = 16;
    public static final int ORDERS_ALL = 17;
    public static final int IDENTIFY_VER = 18;
    public static final int IDENTIFY_VER_C = 20;
    public static final int PASSPORT_VER_C = 21;
    public static final int TO_PERSON_CENTER = 22;
    public static final int ORDER_HISTORY = 23;
    public static final int LOGIN_RECORD = 24;
    public static final int INVITE = 25;
    public static final int INVITE_HISTORY = 26;
    public static final int INVITE_TOP = 27;
    public static final int FUNDS_DETAIL = 28;
    public static final int MYFRAGMENT = 29;
    public static final int ACCOUNT = 30;
    public static final int EMAIL_REGISTER = 31;
    public static final int EMAIL_VALIDE = 32;
    public static final int BIND = 33;


    public interface ContactType {
    }

    /**
     * 启动对应的activity
     */
    public static void launchActivity(Activity mContext, Class target, int fragmentType, Bundle bun) {
        // The type only takes effect if target reads FRAGMENT_TYPE, as Activity_Login_View and
        // Activity_Person_View do.
        Intent intent = new Intent(mContext, target);
        intent.putExtra(FRAGMENT_TYPE, fragmentType);
        // putExtras runs after putExtra and overwrites existing keys. A FRAGMENT_TYPE entry inside
        // bun therefore replaces fragmentType.
        intent.putExtras(bun);
        // mContext is an Activity, so the new activity starts in the caller's task without extra
        // intent flags.
        mContext.startActivity(intent);
    }

    /**
     * 获取对应的fragment
     */
    public static Fragment createFragment(int fragmentType) {
        // Declared as BaseFragment, so every class built in the switch must extend it; the caller
        // receives it widened to the support Fragment.
        BaseFragment fragment = null;
        // Each call builds a fresh instance with no arguments and caches nothing. For example,
        // createFragment(22) returns a new Fragment_Person_Center and createFragment(29) returns a
        // new MyFragment.
        switch (fragmentType) {
            case LOGIN:
                fragment = new Fragment_Login();
                break;
            case REGISTER:
                fragment = new Fragment_Register();
                break;
            case FORGET_PWD:
                fragment = new Fragment_Forget_Pwd();
                break;
            case SETTING:
                fragment = new Fragment_Setting();
                break;
            case LANAUGE:
                fragment = new Fragment_Language();
                break;
            case SET_FISH:
                fragment = new Fragment_Set_Fish();
                break;
            // Same class as the GOOV3 case below, so code 7 and code 14 both reach Fragment_GooV3.
            case GOO_AUTH_V3:
                fragment = new Fragment_GooV3();
                break;
            case MODIFY_PWD:
                fragment = new Fragment_Modify_Pwd();
                break;
            case CURRENCY:
                fragment = new Fragment_Currency();
                break;
            case COLOR:
                fragment = new Fragment_Color();
                break;
            case SECURITY:
                fragment = new Fragment_Security();
                break;
            case GOOV1:
                fragment = new Fragment_GooV1();
                break;
            case GOOV2:
                fragment = new Fragment_GooV2();
                break;
            case GOOV3:
                fragment = new Fragment_GooV3();
                break;
            case ABOUT:
                fragment = new Fragment_About_Us();
                break;
            case SMS_VER:
                fragment = new Fragment_Sms_Ver();
                break;
            case ORDERS_ALL:
                fragment = new Fragment_Orders_All();
                break;
            case IDENTIFY_VER:
                fragment = new Fragment_Identify_Ver();
                break;
            case IDENTIFY_VER_C:
                fragment = new Fragment_Identify_Ver_Confirm();
                break;
            case PASSPORT_VER_C:
                fragment = new Fragment_Passport_Ver_Confirm();
                break;
            case TO_PERSON_CENTER:
                fragment = new Fragment_Person_Center();
                break;
            case ORDER_HISTORY:
                // ORDER_HISTORY, INVITE_TOP and FUNDS_DETAIL build classes from the childfragment
                // package, and MYFRAGMENT builds one from the top-level fragment package. They are
                // created the same way as the others.
                fragment = new OrderHistoryFragment();
                break;
            case LOGIN_RECORD:
                fragment = new Fragment_Login_Record();
                break;
            case INVITE:
                fragment = new Fragment_invite();
                break;
            case INVITE_HISTORY:
                fragment = new FragmentInviteHistory();
                break;
            case INVITE_TOP:
                fragment = new FragmentInviteTop();
                break;
            case FUNDS_DETAIL:
                fragment = new FundsDetailFragment();
                break;
            case MYFRAGMENT:
                fragment = new MyFragment();
                break;
            case ACCOUNT:
                fragment = new Fragment_Account();
                break;
            case EMAIL_REGISTER:
                fragment = new Fragment_Email_Register();
                break;
            case EMAIL_VALIDE:
                fragment = new Fragment_Email_Valide();
                break;
            case BIND:
                fragment = new Fragment_Bind();
                break;
        }
        // There is no default branch, so an unknown code returns null. Both container activities
        // pass the result directly to FragmentTransaction.replace, so a caller must send a listed
        // code.
        return fragment;
    }

}
