/*
 * Shows a scaled, centred dialog with one player's profile: avatar, gender icon, ID, nickname,
 * cash, title, network, region, game record and max fan. The outer window keeps the Player and
 * creates the inner dialog in initWindow. The dialog's constructor inflates the layout, sizes the
 * window, wires the close button, then calls initViews, bindViews and setTextColor in that order.
 * bindViews writes label-plus-value strings, and setTextColor reads them back and recolours the
 * part after each label. Room type, overseas status and platform checks pick the frame drawable,
 * colours and label strings in both passes.
 */
package com.obreno.wawapak.game.lord.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.util.Logs;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.game.lord.util.RemoteImageUtil;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;

import tw.com.dravonex.R;

/**
 * Window wrapper whose dialog exists only when a non-null Player was given. The mDialog, mContext,
 * mImageCache and mGameManager fields it uses are not declared here and come from BaseWindow or
 * above.
 */
public class PersonalInfoWindow extends BaseWindow {
    /**
     * Size in a base coordinate space. The dialog scales it by the activity's scale factors, so
     * 485 wide with a factor of 1.5 becomes (int) 727.5 = 727 pixels.
     */
    private static final int WINDOW_HEIGHT = 310;
    private static final int WINDOW_WIDTH = 485;

    /**
     * Set once in the constructor and read by every binding step of the dialog. It stays null if
     * the constructor got null.
     */
    private Player mPlayer;

    /**
     * A null player skips initWindow, so no dialog is built and mPlayer stays unset.
     */
    public PersonalInfoWindow(Context context, Player player) {
        super(context);

        if (player != null) {
            mPlayer = player;
            initWindow();
        }
    }

    /**
     * Uses the full-screen dialog style. The actual size is then narrowed by the dialog's own
     * layout parameters.
     */
    @Override
    public void initWindow() {
        mDialog = new PersonalInfoDialog(mContext, R.style.Dialog_Fullscreen);
    }

    /**
     * Inner class, so it reads mPlayer and the inherited window fields directly and can pass the
     * outer instance to closeWindow.
     */
    private class PersonalInfoDialog extends Dialog {
        private FrameLayout mAvatarFl;
        private ImageView mAvatarIv;
        private ImageView mSexIv;
        private TextView mIdTv;
        private TextView mNicknameTv;
        private TextView mYinziTv;
        private TextView mChenghaoTv;
        private TextView mRegionTv;

        private TextView mNetworkTv;
        private TextView mGameRecordTv;
        private TextView mMaxFanTv;

        /**
         * The order matters: setContentView must run before findViewById and before the window
         * attributes are adjusted, and views must be found before they are bound.
         */
        public PersonalInfoDialog(Context context, int theme) {
            super(context, theme);

            setContentView(R.layout.dialog_game_personal_info);
            setCanceledOnTouchOutside(true);

            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width and height are scaled on separate axes, using the 800 and 480 base factors.
            lp.width = (int) (WINDOW_WIDTH * BaseGameActivity.getScaleXBase800());
            lp.height = (int) (WINDOW_HEIGHT * BaseGameActivity.getScaleYBase480());
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);

            findViewById(R.id.btn_close).setBackgroundDrawable(mImageCache
                    .getDrawable(R.drawable.dialog_btn_close));
            // Closing goes through the game context's window observable with the outer window, not
            // through dismiss(), after the close sound plays.
            findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.play("sound/common/click_close.ogg");
                    mGameManager.getGameContext().getWindowObservable()
                            .closeWindow(PersonalInfoWindow.this);
                }
            });

            findViewById(R.id.ll_dialog_content).setBackgroundResource(R.drawable.dialog_bg_frame);

            // bindViews reads the fields that initViews assigns, so this order cannot be swapped.
            initViews();
            bindViews();
        }

        /**
         * Only looks up views by id. Every field here is assumed to exist in
         * dialog_game_personal_info, or the casts and later calls fail.
         */
        private void initViews() {
            mAvatarFl = (FrameLayout) findViewById(R.id.fl_avatar);
            mAvatarIv = (ImageView) findViewById(R.id.iv_avatar);
            mSexIv = (ImageView) findViewById(R.id.iv_sex);

            mIdTv = (TextView) findViewById(R.id.tv_id);
            mNicknameTv = (TextView) findViewById(R.id.tv_nickname);
            mYinziTv = (TextView) findViewById(R.id.tv_yinzi);
            mChenghaoTv = (TextView) findViewById(R.id.tv_chenghao);
            mRegionTv = (TextView) findViewById(R.id.tv_region);
            mNetworkTv = (TextView) findViewById(R.id.tv_network);
            mGameRecordTv = (TextView) findViewById(R.id.tv_game_record);
            mMaxFanTv = (TextView) findViewById(R.id.tv_max_fan);
        }

        /**
         * Fills each text view with a localized label followed by the player's value, then calls
         * setTextColor to colour the value parts.
         */
        private void bindViews() {
            GameManager.mainActivity.getRoomData();
            // When lordType is 4 and the system is not overseas, the frame uses the blue drawable.
            // Every other case uses the default frame.
            if (RoomData.lordType == 4) {
                if (WaWaSystem.isOverSea()) {
                    mAvatarFl.setBackgroundDrawable(mImageCache
                            .getDrawable(R.drawable.dialog_avatar_frame));
                } else {
                    mAvatarFl.setBackgroundDrawable(mImageCache
                            .getDrawable(R.drawable.dialog_avatar_frame_blue));
                }
            } else {
                mAvatarFl.setBackgroundDrawable(mImageCache
                        .getDrawable(R.drawable.dialog_avatar_frame));
            }

            // Avatar
            Bitmap avatar = RemoteImage.getRemoteImage(String.valueOf(mPlayer.getHeadImgId()),
                    RemoteImageUtil.getImageSize(2));
            // The remote image is looked up by the head image id as a string. When it is not
            // available yet, a bundled default head is shown instead.
            if (avatar != null) {
                mAvatarIv.setImageBitmap(avatar);
            } else {
                mAvatarIv.setImageDrawable(mImageCache
                        .getDrawable(R.drawable.game_bg_head_boy));

            }

            // Sex
            switch (mPlayer.getGender()) {
                // Gender 1 and 2 choose the male and female frame icons. Any other value hides the
                // icon, and View.GONE frees its space.
                case 1:
                    mSexIv.setBackgroundDrawable(mImageCache
                            .getDrawable(R.drawable.dialog_avatar_frame_male));
                    break;
                case 2:
                    mSexIv.setBackgroundDrawable(mImageCache
                            .getDrawable(R.drawable.dialog_avatar_frame_female));
                    break;
                default:
                    mSexIv.setVisibility(View.GONE);
                    break;
            }

            // ID
            mIdTv.setText("ID: " + mPlayer.getId());

            // Nick name
            mNicknameTv.setText(mContext.getString(R.string._nickname_text)
                    + mPlayer.getNickName());

            // Yinzi
            String yinziTips = mContext.getString(R.string._yinzi_text);
            // Long.parseLong throws NumberFormatException if getCash is not a plain integer
            // string.
            SpannableString yinziSpanStr = new SpannableString(
                    yinziTips
                            + GameHelp.getNumFormatmillion(Long.parseLong(mPlayer.getCash())));

            // For the local user, the cash shown comes from WaWaSystem.sysUser key 58 rather than
            // from the Player. Its value is turned into a string with "" + and then parsed, so a
            // null value becomes "null" and cannot be parsed.
            if (mPlayer.getId() == GameManager.getInstance().getGameContext().getSelfUserId()) {
                Logs.d("PersonalInfoWindow", "" + WaWaSystem.sysUser.getIntValue(58));
                yinziSpanStr = new SpannableString(
                        yinziTips + GameHelp.getNumFormatmillion(Long.parseLong(""
                                + WaWaSystem.sysUser.getObjectValue(58))));
            }

            // Colours from the end of the label to the end of the text. For example, a 3-character
            // label followed by "1.2M" gives the span 3..7.
            yinziSpanStr.setSpan(new ForegroundColorSpan(0xFFFFFC00), yinziSpanStr.toString()
                    .indexOf(yinziTips) + yinziTips.length(), yinziSpanStr.toString().length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // setTextColor later rebuilds this text from its plain string, and that drops this
            // span, so the value colour seen on screen is the red set there.
            mYinziTv.setText(yinziSpanStr);

            // Chenghao
            mChenghaoTv.setText(mContext.getString(R.string._chenghao_text)
                    + mPlayer.getLevelName());

            // A null online type hides the row entirely. Otherwise the label is chosen by the same
            // platform check that setTextColor repeats.
            if (mPlayer.getOnlineType() == null) {
                mNetworkTv.setVisibility(View.GONE);
            } else if (WaWaSystem.hasPlatform("ASUS")) {
                mNetworkTv.setText(mContext.getString(R.string._network_text_tw)
                        + mPlayer.getOnlineType());
            } else {
                mNetworkTv.setText(mContext.getString(R.string._network_text)
                        + mPlayer.getOnlineType());
            }

            // Fall back to the system location when the player has no region
            if (mPlayer.getRegion() != null) {
                mRegionTv.setText(mContext.getString(R.string._region_text)
                        + mPlayer.getRegion());
            } else {
                mRegionTv.setText(mContext.getString(R.string._region_text)
                        + WaWaSystem.systemLocation);
            }

            mPlayer.canJiabei();
            // A non-negative play count shows wins/losses/ties, for example label + "5" + victory
            // + "/3" + defeated + "/1" + tie. A negative count shows the no_info text instead.
            if (mPlayer.getplayCount() >= 0)
                mGameRecordTv.setText(mContext
                        .getString(R.string._game_record_text)
                        + mPlayer.getwinCount()
                        + mContext.getString(R.string.victory_text)
                        + "/"
                        + mPlayer.getLossCount()
                        + mContext.getString(R.string.defeated_text)
                        + "/"
                        + mPlayer.getTieCount() + mContext.getString(R.string.tie_text));
            else
                mGameRecordTv.setText(mContext.getString(R.string._game_record_text)
                        + mContext.getString(R.string.no_info));
            // Max fan
            mMaxFanTv.setText(mContext.getString(R.string._max_fan_text)
                    + mPlayer.getMJFan());

            // Room types 31 and 71 replace the default max-fan label just set. setTextColor must
            // choose the same label, or its span offsets will not match.
            if (RoomData.lordType == 31) {
                mMaxFanTv.setText(getContext()
                        .getResources().getString(R.string._max_fan_text_tw)
                        + mPlayer.getMJFan());
            } else if (RoomData.lordType == 71) {
                mMaxFanTv.setText(getContext()
                        .getResources().getString(R.string._max_fan_text_sc)
                        + mPlayer.getMJFan());
            }

            // Must run last, because it reads back the texts that the steps above have written.
            setTextColor();
        }

        /**
         * For each text view, it sets the base colour and rebuilds the text as a SpannableString.
         * It then colours from just after the label to the end. Each label must begin the text and
         * match the string used in bindViews, so that indexOf returns 0 and the span starts right
         * after it.
         */
        private void setTextColor() {
            // The ID colour follows the same lordType 4 and overseas rule as the avatar frame. No
            // span is applied to the ID, so only this base colour is used.
            int idColor = 0xFF19593B;
            GameManager.mainActivity.getRoomData();
            if (RoomData.lordType == 4) {
                if (WaWaSystem.isOverSea()) {
                    idColor = 0xFF19593B;
                } else {
                    idColor = 0xFF164E7C;
                }
            }
            mIdTv.setTextColor(idColor);

            int nickNameColor = Color.BLACK;
            mNicknameTv.setTextColor(nickNameColor);
            String _nickname = mContext.getString(R.string._nickname_text);
            // toString() returns the plain characters, so any span set earlier is not carried into
            // the new SpannableString.
            String nickname = mNicknameTv.getText().toString();
            SpannableString nicknameSpanStr = new SpannableString(nickname);
            nicknameSpanStr.setSpan(new ForegroundColorSpan(Color.BLACK),
                    nickname.indexOf(_nickname) + _nickname.length(),
                    nickname.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mNicknameTv.setText(nicknameSpanStr);

            int yinziColor = Color.BLACK;
            mYinziTv.setTextColor(yinziColor);
            String _yinzi = mContext.getString(R.string._yinzi_text);
            String yinzi = mYinziTv.getText().toString();
            SpannableString yinziSpanStr = new SpannableString(yinzi);
            // The cash value is the only span coloured differently from its base text, here red
            // over a black label.
            yinziSpanStr.setSpan(new ForegroundColorSpan(Color.RED), yinzi.indexOf(_yinzi)
                    + _yinzi.length(), yinzi.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mYinziTv.setText(yinziSpanStr);

            int chenghaoColor = Color.BLACK;
            mChenghaoTv.setTextColor(chenghaoColor);
            String _chenghao = mContext.getString(R.string._chenghao_text);
            String chenghao = mChenghaoTv.getText().toString();
            SpannableString chenghaoSpanStr = new SpannableString(chenghao);
            chenghaoSpanStr.setSpan(new ForegroundColorSpan(Color.BLACK), chenghao.indexOf(_chenghao)
                    + _chenghao.length(), chenghao.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mChenghaoTv.setText(chenghaoSpanStr);

            int regionColor = Color.BLACK;
            mRegionTv.setTextColor(regionColor);
            String _region = mContext.getString(R.string._region_text);
            String region = mRegionTv.getText().toString();
            SpannableString regionSpanStr = new SpannableString(region);
            regionSpanStr.setSpan(new ForegroundColorSpan(Color.BLACK), region.indexOf(_region)
                    + _region.length(), region.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mRegionTv.setText(regionSpanStr);

            int networkColor = Color.BLACK;
            mNetworkTv.setTextColor(networkColor);
            String _network;
            // This repeats the platform check from bindViews, so the label found matches the one
            // that was written.
            if (WaWaSystem.hasPlatform("ASUS")) {
                _network = mContext.getString(R.string._network_text_tw);
            } else {
                _network = mContext.getString(R.string._network_text);
            }
            String network = mNetworkTv.getText().toString();
            SpannableString networkSpanStr = new SpannableString(network);
            networkSpanStr.setSpan(new ForegroundColorSpan(Color.BLACK), network.indexOf(_network)
                    + _network.length(), network.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mNetworkTv.setText(networkSpanStr);

            int gameRecordColor = Color.BLACK;
            mGameRecordTv.setTextColor(gameRecordColor);
            String _game_record = mContext.getString(R.string._game_record_text);
            String gameRecord = mGameRecordTv.getText().toString();
            SpannableString gameRecordSpanStr = new SpannableString(gameRecord);
            gameRecordSpanStr.setSpan(new ForegroundColorSpan(Color.BLACK),
                    gameRecord.indexOf(_game_record) + _game_record.length(),
                    gameRecord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mGameRecordTv.setText(gameRecordSpanStr);

            // The max-fan colour follows the lordType 4 and overseas rule. It is used for both the
            // base text and the value span.
            int maxFanCloor = 0xFF00882A;
            GameManager.mainActivity.getRoomData();
            if (RoomData.lordType == 4) {
                if (WaWaSystem.isOverSea()) {
                    maxFanCloor = 0xFF00882A;
                } else {
                    maxFanCloor = 0xFF164E7C;
                }
            }
            mMaxFanTv.setTextColor(maxFanCloor);
            String _max_fan = mContext.getString(R.string._max_fan_text);

            // Mirrors the label override in bindViews, so the span starts after the label that is
            // actually shown.
            if (RoomData.lordType == 31) {
                _max_fan = getContext().getResources().getString(R.string._max_fan_text_tw);
            } else if (RoomData.lordType == 71) {
                _max_fan = getContext().getResources().getString(R.string._max_fan_text_sc);
            }

            String maxFan = mMaxFanTv.getText().toString();
            SpannableString maxFanSpanStr = new SpannableString(maxFan);
            // If the label is, for example, 6 characters and the fan value is "12", the span
            // covers offsets 6..8.
            maxFanSpanStr.setSpan(new ForegroundColorSpan(maxFanCloor),
                    maxFan.indexOf(_max_fan) + _max_fan.length(), maxFan.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mMaxFanTv.setText(maxFanSpanStr);
        }

        /**
         * Flattens the player's open card groups and closed cards into one byte array, with each
         * step logged. openCardTypes is read by the same index as openCards, so it needs at least
         * as many entries.
         */
        @Deprecated
        private byte[] getFanxinCards() {
            byte[] openCardTypes = mPlayer.getOpenCardType();
            byte[] openCards = mPlayer.getOpenCards();
            byte[] closeCards = mPlayer.getCloseCards();

            ArrayList<Byte> fanxinCards = new ArrayList<Byte>();
            int i, j;

            if (openCardTypes != null) {
                for (i = 0; i < openCardTypes.length; i++) {
                    Logs.d("PlayerInfoCards", "openCardTypes[" + i + "] = "
                            + openCardTypes[i]);
                }
            }

            if (openCards != null) {
                for (i = 0; i < openCards.length; i++) {
                    Logs.d("PlayerInfoCards", "openCards[" + i + "] = " + openCards[i]);
                    // The type at index i decides how many entries open card i adds to the result.
                    switch (openCardTypes[i]) {
                        case 1:
                            // Type 1 adds three consecutive open cards starting at i, so openCards
                            // must reach i + 2.
                            for (j = 0; j < 3; j++)
                                fanxinCards.add(openCards[i + j]);
                            break;
                        case 2:
                            // Type 2 repeats the single card at i three times. For example, types
                            // {2} with cards {7} give 7,7,7.
                            for (j = 0; j < 3; j++)
                                fanxinCards.add(openCards[i]);
                            break;
                        default:
                            // Any other type repeats the card at i four times.
                            for (j = 0; j < 4; j++)
                                fanxinCards.add(openCards[i]);
                            break;
                    }
                }
            }

            // Closed cards are added after all open-card entries, in their own order. With the
            // example above and closeCards {3,4}, the result is {7,7,7,3,4}.
            if (closeCards != null) {
                for (i = 0; i < closeCards.length; i++) {
                    Logs.d("PlayerInfoCards", "closeCards[" + i + "] = " + closeCards[i]);
                    fanxinCards.add(closeCards[i]);
                }
            }

            // Copies the boxed list into a primitive array. Empty or null inputs give an empty
            // array, never null.
            byte[] cards = new byte[fanxinCards.size()];
            for (i = 0; i < cards.length; i++) {
                cards[i] = fanxinCards.get(i);
                Logs.d("PlayerInfoCards", "final cards[" + i + "] = " + cards[i]);
            }

            return cards;
        }
    }
}
