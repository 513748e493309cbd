/*
 * Pairs a launcher with a factory. startActivityWithType opens a host activity with an integer
 * fragment type and extra arguments. createFragment turns that type back into a new fragment, and
 * the host reads the type from its intent and calls it.
 */
package com.lanvetec.pro.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanvetec.pro.fragment.childfragment.CashGuessHistoryDetailFragment;
import com.lanvetec.pro.fragment.childfragment.CashHistoryDetailFragment;
import com.lanvetec.pro.fragment.childfragment.CashHistoryFragment;
import com.lanvetec.pro.fragment.options.GuessFragment;
import com.lanvetec.pro.trade.fragment.FragmentActiveNotice;
import com.lanvetec.pro.trade.fragment.Fragment_Bit_Notice;
import com.lanvetec.pro.trade.fragment.Fragment_Instrument_select;

public class My_Market_Config {
    public interface ContactType {
    }

    /**
     * 跳转对应的Fragment
     *
     * @param context
     * @param clazz   承载Fragment的Activity
     * @param type    fragmentType 类型
     * @param bundle  开启Fragment的参数
     */
    public static void startActivityWithType(Activity context, Class clazz, int type, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        // The key here and the key the host reads must stay identical, including the spelling
        // "FRAGMNET_TYPE".
        intent.putExtra("FRAGMNET_TYPE", type);
        // The bundle is merged in after the type, so a bundle entry under the same key would
        // replace the type. Any arguments the fragment needs travel in the same intent extras.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Each call returns a fresh instance for types 1 to 7. For example, type 4 gives a new
     * CashHistoryFragment, and type 7 goes through GuessFragment.newInstance with "2". Any other
     * value, including the host's default of -1, falls through the switch and returns null.
     */
    public static Fragment createFragment(int fragmentType) {

        Fragment fragment = null;
        switch (fragmentType) {
            case 1://支持标的选择
                fragment = new Fragment_Instrument_select();
                break;
            case 2://节点公告
                fragment = new Fragment_Bit_Notice();
                break;
            case 3:
                fragment = new FragmentActiveNotice();//活动公告

                break;
            case 4:
                fragment = new CashHistoryFragment();
                break;
            case 5:
                fragment = new CashHistoryDetailFragment();
                break;
            case 6:
                fragment = new CashGuessHistoryDetailFragment();
                break;
            case 7:
                fragment = GuessFragment.newInstance("2");
                break;
        }
        return fragment;
    }
}
