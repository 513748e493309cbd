/*
 * Links the callers that open a fragment screen with the activity that hosts it.
 * startFragmentActivity puts a fragment type under ContactType.FRAGMENT_TYPE in the intent, the
 * started activity reads it back, and createFragment turns that type into a new fragment instance.
 * ContactType holds the extra key and the type numbers that both sides share.
 */
package com.lanvetec.pro.myproperty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanvetec.pro.LazyLoadFragment;
import com.lanvetec.pro.fragment.DualHomeFragment;
import com.lanvetec.pro.fragment.childfragment.ContractHistoryFragment;
import com.lanvetec.pro.fragment.childfragment.ContractLastestHistoryFragment;
import com.lanvetec.pro.myproperty.fragment.DualDetailFragment;
import com.lanvetec.pro.myproperty.fragment.FragmentAssetCenter;
import com.lanvetec.pro.myproperty.fragment.FragmentAssets;
import com.lanvetec.pro.myproperty.fragment.FragmentBitSearch;
import com.lanvetec.pro.myproperty.fragment.FragmentDeposit;
import com.lanvetec.pro.myproperty.fragment.FragmentEditAddress;
import com.lanvetec.pro.myproperty.fragment.FragmentHistory;
import com.lanvetec.pro.myproperty.fragment.FragmentInstrumentSearch;
import com.lanvetec.pro.myproperty.fragment.FragmentNewTransfer;
import com.lanvetec.pro.myproperty.fragment.FragmentOrderDetail;
import com.lanvetec.pro.myproperty.fragment.FragmentScan;
import com.lanvetec.pro.myproperty.fragment.FragmentTransferEx;
import com.lanvetec.pro.myproperty.fragment.FragmentTransferHistory;
import com.lanvetec.pro.myproperty.fragment.FragmentTransferResult;
import com.lanvetec.pro.myproperty.fragment.FragmentWallet;
import com.lanvetec.pro.myproperty.fragment.FragmentWithDraw;
import com.lanvetec.pro.myproperty.fragment.FragmentWithDrawAddress;

public class My_Property_Config {

    /**
     * Starts clazz with the fragment type and the bundle's entries as extras; clazz has to read
     * FRAGMENT_TYPE itself, as Activity_Property_View does in initView.
     */
    public static void startFragmentActivity(Activity context, Class clazz, int fragmentType, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(ContactType.FRAGMENT_TYPE, fragmentType);
        // The bundle is merged after the type, so a FRAGMENT_TYPE key inside the bundle replaces
        // the type set above.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Returns a new instance on every call, so no fragment state carries over between screens. A
     * type with no case, such as -1 or 1, leaves fragment null and returns null. For example, 18
     * gives a DualHomeFragment and 21 gives a ContractHistoryFragment.
     */
    public static Fragment createFragment(int fragmentType) {
        // Declared as LazyLoadFragment, so every class built below must extend it for this switch
        // to compile.
        LazyLoadFragment fragment = null;
        switch (fragmentType) {
            case ContactType.ASSETS:
                fragment = new FragmentAssets();
                break;
            case ContactType.WALLET:
                fragment = new FragmentWallet();
                break;
            case ContactType.DEPOSIT:
                fragment = new FragmentDeposit();
                break;
            case ContactType.WITHDRAW:
                fragment = new FragmentWithDraw();
                break;
            case ContactType.TRANSFER:
                fragment = new FragmentNewTransfer();
                break;
            case ContactType.TRADE_HISTORY:
                fragment = new FragmentHistory();
                break;
            case ContactType.ORDER_DETAIL:
                fragment = new FragmentOrderDetail();
                break;
            case ContactType.BIT_SEARCH:
                fragment = new FragmentBitSearch();
                break;
            case ContactType.SCAN:
                fragment = new FragmentScan();
                break;
            case ContactType.WITHDRAW_ADDRESS:
                fragment = new FragmentWithDrawAddress();
                break;
            case ContactType.EDIT_ADDRESS:
                fragment = new FragmentEditAddress();
                break;
            case ContactType.TRANSFER_HISTORY:
                fragment = new FragmentTransferHistory();
                break;
            case ContactType.ASSET_CENTER:
                fragment = new FragmentAssetCenter();
                break;
            case ContactType.FRAGMENT_TRANSFER_RESULT:
                fragment = new FragmentTransferResult();
                break;
            case ContactType.FRAGMENT_INSTRUMENT_SEARCH:
                fragment = new FragmentInstrumentSearch();
                break;
            case ContactType.FRAGMENT_TRANSFER_EXCHANGE:
                fragment = new FragmentTransferEx();
                break;
            case ContactType.FRAGMENT_DUALINVESTMENT: //双币
                fragment = new DualHomeFragment();
                break;
            case ContactType.FRAGMENT_DUALORDER_DETAIL: //双币定单详情
                fragment = new DualDetailFragment();
                break;
            case ContactType.FRAGMENT_SUBSCRIBE_REALTIME_HISTORY: //最新订阅记录
                fragment = new ContractLastestHistoryFragment();
                break;
            case ContactType.FRAGMENT_SUBSCRIBE_HISTORY: //历史订阅记录
                fragment = new ContractHistoryFragment();
                break;
        }
        return fragment;
    }


    /**
     * Constants shared by senders and the hosting activity; the int values are the case labels in
     * createFragment and must stay distinct, since Java rejects duplicate case labels.
     */
    public interface ContactType {
        /**
         * Extra key for the type; senders and the activity both use this constant, so only
         * equality between them matters, not the spelling.
         */
        String FRAGMENT_TYPE = "FRAGMNET_TYPE";


        /**
         * Types run without gaps from 2 to 21; a new screen needs a new constant here and a
         * matching case in createFragment.
         */
        int ASSETS = 2;
        int WALLET = 3;
        int DEPOSIT = 4;
        int WITHDRAW = 5;
        int TRANSFER = 6;
        int TRADE_HISTORY = 7;
        int ORDER_DETAIL = 8;
        int BIT_SEARCH = 9;
        int SCAN = 10;
        int WITHDRAW_ADDRESS = 11;
        int EDIT_ADDRESS = 12;
        int TRANSFER_HISTORY = 13;
        int ASSET_CENTER = 14;
        int FRAGMENT_TRANSFER_RESULT = 15;
        int FRAGMENT_INSTRUMENT_SEARCH = 16;
        int FRAGMENT_TRANSFER_EXCHANGE = 17;

        int FRAGMENT_DUALINVESTMENT = 18;  //双币
        int FRAGMENT_DUALORDER_DETAIL= 19; //双币定单详情


        int FRAGMENT_SUBSCRIBE_REALTIME_HISTORY = 20;//最新订阅记录
        int FRAGMENT_SUBSCRIBE_HISTORY = 21;//历史订阅记录
    }
}
