/*
 * Builds the app's AlertDialogs from static methods: each sets the buttons or item list, wires
 * each choice to one method of a listener interface, and either shows the dialog or returns it.
 * The share dialogs map the fixed order of SHARE_TARGETS onto listener methods by index. The
 * contract share first draws the contract into a bitmap, and every target receives that bitmap. No
 * dialog keeps state between calls.
 */
package com.lanvetec.pro.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lanvetec.pro.R;
import com.lanvetec.pro.provider.bean.BitNoticePushBean;
import com.lanvetec.pro.provider.bean.CashHistoryBeans;
import com.lanvetec.pro.provider.bean.ContractHistoryBeans;
import com.lanvetec.pro.provider.bean.FundTypeBean;

import java.util.List;

/**
 * The app's small dialogs. Each one only relays the user's choice to its listener; the callers
 * do the work (sharing, binding, opening pages).
 */
public class CustomDialog {

    /** Share targets, in the order of the share dialogs' buttons. */
    private static final String[] SHARE_TARGETS = {"Telegram", "WeChat", "WeChat Moments", "KakaoTalk", "Save"};

    /**
     * String resources for the cash share title, picked by createCashShareDialog with an index
     * reduced into 0-4.
     */
    private static final int[] PROFIT_SLOGANS = {R.string.profit_one, R.string.profit_two,
            R.string.profit_three, R.string.profit_four, R.string.profit_five};

    /**
     * Callback for showCommonDialog: onPositive for OK, onNegative for Cancel.
     */
    public interface DialogClick {
        void onPositive();

        void onNegative();
    }

    /**
     * Callback for the confirm-style dialogs; only OK calls it, and Cancel just closes the dialog.
     */
    public interface DialogImageClick {
        void onConfirm();
    }

    public interface DialogItemClick {
        void onItemClick(FundTypeBean bean);
    }

    /**
     * Callback for createSafeDialog: onGooClick from the Google Authenticator button, onEmailClick
     * from the bind email or phone button, onDeleteClick from Cancel.
     */
    public interface DialogSafeClick {
        void onGooClick();

        void onEmailClick();

        void onDeleteClick();
    }

    /**
     * Callback for createNoticeDialog; onConfirm gets the instrument id of the alert's bean.
     */
    public interface DialogBitNoticeClick {
        void onConfirm(String instrumentId);

        void onCancel();
    }

    /**
     * One method per share target, in the order of SHARE_TARGETS.
     */
    public interface OnShareClickListener {
        void onTelegram();

        void onWechat();

        void onFriendCircle();

        void onKakao();

        void onSave();
    }

    /**
     * Like OnShareClickListener, but each method receives the rendered contract card.
     */
    public interface OnShareContractListener {
        void onTelegramShare(Bitmap bitmap);

        void onWechatShare(Bitmap bitmap);

        void onFriendCircleShare(Bitmap bitmap);

        void onKakaoShare(Bitmap bitmap);

        void onSaveShare(Bitmap bitmap);
    }

    public static void showCommonDialog(Context context, String title, String message, final DialogClick click) {
        // Not cancelable, so the back key cannot close it. The dialog ends only through OK or
        // Cancel, and each of them calls exactly one listener method.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click.onPositive();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click.onNegative();
                    }
                })
                .show();
    }

    /** A message with one button that only closes it. */
    public static void showTipDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Same dialog as showConfirmDialog: a message, OK calling onConfirm, and Cancel closing
     * without a callback.
     */
    public static void showTipDialog(Context context, String message, DialogImageClick click) {
        confirmDialog(context, message, click).show();
    }

    /** The agreement text with a confirm button; the caller signs the agreement on confirm. */
    public static void showAgreeDialog(Context context, String message, DialogImageClick click) {
        // The shared confirm dialog with the agreement title added; setTitle returns the same
        // builder.
        AlertDialog.Builder builder = confirmDialog(context, message, click).setTitle(R.string.agree_tip);
        builder.show();
    }

    public static void showConfirmDialog(Context context, String message, DialogImageClick click) {
        confirmDialog(context, message, click).show();
    }

    /**
     * A null message leaves only the OK and Cancel buttons.
     */
    public static void showReceiveDialog(Context context, DialogImageClick click) {
        confirmDialog(context, null, click).show();
    }

    public static void createImageOptionDialog(Context context, DialogImageClick click) {
        confirmDialog(context, null, click).show();
    }

    /**
     * Common base of the confirm dialogs. The builder stays cancelable, so the back key or Cancel
     * closes it without calling the listener, and only OK reaches onConfirm. It returns the
     * builder so callers can add a title before showing.
     */
    private static AlertDialog.Builder confirmDialog(Context context, String message, final DialogImageClick click) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
    }

    public static void showShareDialog(Context context, OnShareClickListener listener) {
        shareDialog(context, null, listener).show();
    }

    /**
     * Shown with the invite title. showLinkShareDialog and showImageShareDialog use the same
     * dialog with the share_to title, and showShareDialog uses no title.
     */
    public static void showShareAppDialog(Context context, OnShareClickListener listener) {
        shareDialog(context, context.getString(R.string.invite_friends), listener).show();
    }

    public static void showLinkShareDialog(Context context, OnShareClickListener listener) {
        shareDialog(context, context.getString(R.string.share_to), listener).show();
    }

    public static void showImageShareDialog(Context context, OnShareClickListener listener) {
        shareDialog(context, context.getString(R.string.share_to), listener).show();
    }

    /** Shares an option's result; the title is one of five slogans chosen by profitIndex. */
    public static Dialog createCashShareDialog(Context context, CashHistoryBeans bean, int profitIndex,
                                               OnShareClickListener listener) {
        // The index is reduced into 0-4 whatever its sign: 7 gives 7 % 5 = 2, and -7 gives -2,
        // which Math.abs turns into 2, so both pick the third slogan.
        String title = bean.getContractSymbol() + "  " + context.getString(PROFIT_SLOGANS[Math.abs(profitIndex % 5)]);
        // Shown here and also returned, so the caller can dismiss it later.
        Dialog dialog = shareDialog(context, title, listener);
        dialog.show();
        return dialog;
    }

    /**
     * Created but not shown; each caller shows it. The item index is the position in
     * SHARE_TARGETS, so that array and the cases below must be reordered together.
     */
    private static AlertDialog shareDialog(Context context, String title, final OnShareClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(SHARE_TARGETS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                listener.onTelegram();
                                break;
                            case 1:
                                listener.onWechat();
                                break;
                            case 2:
                                listener.onFriendCircle();
                                break;
                            case 3:
                                listener.onKakao();
                                break;
                            // Index 4, Save, the last target.
                            default:
                                listener.onSave();
                                break;
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** Renders a card of the closed contract and hands it to the chosen share target. */
    public static void showShareContractDialog(Context context, ContractHistoryBeans bean,
                                               final OnShareContractListener listener) {
        // The card is drawn once, before the dialog appears, and the same bitmap goes to whichever
        // target is chosen.
        final Bitmap card = contractCard(context, bean);
        new AlertDialog.Builder(context)
                .setItems(SHARE_TARGETS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                listener.onTelegramShare(card);
                                break;
                            case 1:
                                listener.onWechatShare(card);
                                break;
                            case 2:
                                listener.onFriendCircleShare(card);
                                break;
                            case 3:
                                listener.onKakaoShare(card);
                                break;
                            default:
                                listener.onSaveShare(card);
                                break;
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Lays out an off-screen white TextView holding the symbol, the open price and the closing
     * profit or loss, then draws it into a new bitmap. A view that was never attached must be
     * measured and laid out by hand before it can draw.
     */
    private static Bitmap contractCard(Context context, ContractHistoryBeans bean) {
        TextView card = new TextView(context);
        card.setBackgroundColor(Color.WHITE);
        card.setTextColor(Color.BLACK);
        card.setPadding(40, 40, 40, 40);
        card.setText(bean.getContractSymbol() + "\n"
                + context.getString(R.string.open_price) + " " + bean.getOpenPrice() + "\n"
                + bean.getCloseProfitLoss());
        int width = 720;
        // An exact width with an unspecified height lets the text wrap at 720 pixels and the view
        // grow to the height the text needs.
        card.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, width, card.getMeasuredHeight());
        // Bitmap.createBitmap rejects a zero height, so at least one pixel row is kept.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, card.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * names is parallel to types, so the tapped index picks the bean at the same position; an
     * empty list gives a dialog with no items.
     */
    public static void showFundTypeDialog(Context context, final List<FundTypeBean> types, final DialogItemClick click) {
        String[] names = new String[types.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = types.get(i).getTypeName();
        }
        new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click.onItemClick(types.get(which));
                    }
                })
                .show();
    }

    /**
     * Asks the user to bind what is missing before a withdrawal: email or phone first, then the
     * Google code. Shown unless all three are bound ("1", "1", 1).
     */
    public static Dialog createSafeDialog(Context context, int type, String hasBindEmail, String hasBindPhone,
                                          int hasBindGoogleCode, final DialogSafeClick click) {
        // Compares with the string "1", so null or any other value counts as unbound and no null
        // check is needed.
        boolean emailAndPhoneBound = "1".equals(hasBindEmail) && "1".equals(hasBindPhone);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.safe_notice)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click.onDeleteClick();
                    }
                });
        if (!emailAndPhoneBound) {
            // With the email bound but not the phone, the button reads bind_phone; otherwise it
            // reads bind_email. Both labels call onEmailClick, so the listener decides which
            // binding to open.
            builder.setNeutralButton("1".equals(hasBindEmail) ? R.string.bind_phone : R.string.bind_email,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            click.onEmailClick();
                        }
                    });
        }
        // Any value other than 1, including 0 or -1, counts as no Google code and adds the
        // positive button.
        if (hasBindGoogleCode != 1) {
            builder.setPositiveButton("Google Authenticator", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    click.onGooClick();
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Shown only when something is missing, but returned either way. With ("1", "0", 1) it
        // shows only the bind phone and Cancel buttons; with ("1", "1", 1) the caller gets an
        // unshown dialog with only Cancel.
        if (!emailAndPhoneBound || hasBindGoogleCode != 1) {
            dialog.show();
        }
        return dialog;
    }

    /** A price alert that was reached; returned unshown, for the caller's dialog queue. */
    public static Dialog createNoticeDialog(Context context, final BitNoticePushBean bean, final DialogBitNoticeClick click) {
        // The click listener captures the bean, so onConfirm reads its instrument id only when OK
        // is tapped.
        return new AlertDialog.Builder(context)
                .setTitle(R.string.bit_notice)
                .setMessage(bean.getSymbol() + "  " + bean.getCurrentPrice() + "  " + bean.getUpDown() + "\n" + bean.getTime())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click.onConfirm(bean.getInstrumentId());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click.onCancel();
                    }
                })
                .create();
    }
}
