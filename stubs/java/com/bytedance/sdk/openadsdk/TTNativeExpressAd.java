/*
 * Stand-in for the Pangle ad SDK's template ad: render draws it as a plain coloured placeholder of
 * the size asked for and reports success; shown as an interstitial, it opens in a dialog that the
 * viewer closes once the main looper runs on, which reports the dismissal.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final Context mContext;
    private final String mText;
    private final int mColor;
    private final AdSlot mSlot;
    private ExpressAdInteractionListener mListener;
    private TextView mView;

    TTNativeExpressAd(Context context, String text, int color, AdSlot slot) {
        mContext = context;
        mText = text;
        mColor = color;
        mSlot = slot;
    }

    /** One ad per request: there is nothing to rotate. */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    /** A plain placeholder ad: white text on one solid colour. The Eyu stand-in draws its ads the same way. */
    public static TextView placeholder(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void render() {
        mView = placeholder(mContext, mText, mColor);
        mView.setLayoutParams(new ViewGroup.LayoutParams((int) mSlot.expressWidth, (int) mSlot.expressHeight));
        mListener.onRenderSuccess(mView, mSlot.expressWidth, mSlot.expressHeight);
    }

    public void showInteractionExpressAd(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(mView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                ((AdInteractionListener) mListener).onAdDismiss();
            }
        });
        dialog.show();
        mListener.onAdShow(mView, 0);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    public void destroy() {
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }
}
