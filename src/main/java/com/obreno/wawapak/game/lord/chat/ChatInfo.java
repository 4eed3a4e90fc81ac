/*
 * Builds the in-game chat panel: a grid of canned phrases plus a free-text box with a send button
 * that may be hidden. The constructor reads the last sent message from settings, loads phrases
 * into commons and the static commons_list, inflates the views, then wires the send button.
 * Tapping a phrase or sending text passes it to GameManager.sendChatMsg, stores it under
 * SENDED_LAST_MESSAGE and closes the chat window.
 */
package com.obreno.wawapak.game.lord.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.test.BasePokerActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.util.FontUtil;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tw.com.dravonex.R;

public class ChatInfo {

    /**
     * Phrases in display order; a grid position indexes straight into this array when sending.
     */
    private String[] commons = null;
    /**
     * Static, so it is shared by all instances and rebuilt by each constructor; the adapter reads
     * it for count and row text.
     */
    private static List<Map<String, String>> commons_list;
    private View mView;
    private GridView mGridView;
    private RelativeLayout sendLayout;
    /**
     * True while the edit box still holds the prefilled last message, so the first focus clears
     * it.
     */
    private boolean hasHistory = false;
    private String lastMessages;
    private EditText contentSendText;
    private TextView sendView;
    private Context mActivity;
    private ChatWindow chatWindow;

    public ChatInfo(Context activity, ChatWindow chatWindow) {
        mActivity = activity;
        this.chatWindow = chatWindow;
        // Read before the views exist; sendChatMessageByUserDifined later puts it into the edit
        // box.
        lastMessages = GameHelp.getSetting(mActivity).getString("SENDED_LAST_MESSAGE", null);
        // Order matters: the phrase list must exist before the grid adapter is set, and the views
        // must exist before the send button is wired.
        initChatMessage();
        init();
        sendChatMessageByUserDifined();

    }

    private void init() {
        initViews();
        initGridView();
    }

    /**
     * 初始化
     */
    private void initViews() {
        // Inflated with a null parent; getView hands this root to the caller to place.
        mView = WaWaSystem.getActivity().getLayoutInflater().inflate(R.layout.chat_content, null);
        sendView = (TextView) mView.findViewById(R.id.chat_textView_send);
        sendView.setBackgroundDrawable(chatWindow.mImageCache.getDrawable(R.drawable.bg_btn_deep_color));
        sendView.getPaint().setShader(FontUtil.getBtnShader());
        sendView.setTypeface(WawaTypeface.getSquareGBKTypeface(mActivity));
        contentSendText = (EditText) mView.findViewById(R.id.chat_editText_content);
        sendLayout = (RelativeLayout) mView.findViewById(R.id.chat_relative_send);

        // Free-text input is hidden in every room when hasPlatform("CTOL") is true, and otherwise
        // only when the room's lordType is 1.
        if (!WaWaSystem.hasPlatform("CTOL")) {
            if (GameManager.mainActivity.getRoomData().lordType == 1) {
                sendLayout.setVisibility(View.GONE);
                sendView.setVisibility(View.GONE);
                contentSendText.setVisibility(View.GONE);
            }
        } else {
            sendLayout.setVisibility(View.GONE);
            sendView.setVisibility(View.GONE);
            contentSendText.setVisibility(View.GONE);
        }

        contentSendText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clears the prefilled text only on the first focus, so text typed later survives
                // further focus changes.
                if (hasFocus) {
                    if (hasHistory) {
                        contentSendText.setText("");
                        hasHistory = false;
                    }
                }
            }
        });
    }

    /**
     * 按钮和chatInfo
     */
    private void initGridView() {
        mGridView = (GridView) mView.findViewById(R.id.chat_grid_content);
        mGridView.setAdapter(new MyAdapter());
        // Spacings are 40 and 15 multiplied by the scale factors from BasePokerActivity; at a
        // scale of 1.5, 40 becomes 60 pixels.
        mGridView.setHorizontalSpacing((int) (40 * BasePokerActivity.getScaleXBase800()));
        mGridView.setVerticalSpacing((int) (15 * BasePokerActivity.getScaleYBase480()));
        // Alpha 0 makes the press highlight fully transparent.
        mGridView.setSelector(new ColorDrawable(Color.argb(0, 129, 79, 57)));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * position 所点击的节点
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sendChatMessages(view, position);
            }
        });
    }

    /**
     * 点击发送聊天信息
     */
    private void sendChatMessages(View view, int position) {
        // The clicked cell's text is only checked for being non-empty; the string sent comes from
        // commons, the raw phrase rather than the rich-formatted text shown.
        TextView contentTextView = (TextView) view.findViewById(R.id.chat_textView_content_info);
        if (!contentTextView.getText().toString().equals("")) {
            GameManager gameManager = GameManager.getInstance();
            gameManager.sendChatMsg(commons[position]);
            // Closes through GameManager here, while the free-text path calls
            // chatWindow.closeWindow directly.
            GameManager.getInstance().handleCloseWindow(chatWindow);
            GameHelp.getSetting(mActivity).edit().putString("SENDED_LAST_MESSAGE", commons[position]).commit();
        }

    }

    /**
     * 自定义聊天信息发送
     */
    private void sendChatMessageByUserDifined() {
        // sendLayout is only hidden together with the edit box, so this shows it again only when
        // input is allowed.
        if (contentSendText.getVisibility() != View.GONE) {
            sendLayout.setVisibility(View.VISIBLE);
        }

        if (lastMessages != null) {
            // Everything from the first "[meta" on is dropped before display, so "hi[meta..."
            // becomes "hi".
            if (lastMessages.contains("[meta")) {
                lastMessages = lastMessages.substring(0, lastMessages.indexOf("[meta"));
            }
            contentSendText.setText(lastMessages);
            hasHistory = true;
        }
        sendView.setOnClickListener(new ListenerUtil.OnClickListener() {
            @Override
            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                String content = contentSendText.getText().toString();
                // Empty input is ignored and the window stays open; nothing is trimmed, so a
                // string of spaces is still sent.
                if (!content.equals("")) {
                    GameManager gameManager = GameManager.getInstance();
                    gameManager.sendChatMsg(content);
                    GameHelp.getSetting(mActivity).edit().putString("SENDED_LAST_MESSAGE", content).commit();
                    chatWindow.closeWindow();
                }
            }
        });
    }

    /**
     * 保存输入的聊天记录
     */
    private void saveChatInfo(String message) {
        // Moves the message to slot 0 of the stored phrase list, shifting the entries before it
        // down by one.
        ChatInfoStore.changeChatInfos(message, mActivity);
    }

    /**
     * Caches the row's TextView in the view tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView chatMessageView;
    }

    /**
     * 容器
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return commons_list.size();
        }

        @Override
        public Object getItem(int position) {
            return commons_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = WaWaSystem.getActivity().getLayoutInflater().inflate(R.layout.chat_item, null);
                holder.chatMessageView = (TextView) convertView.findViewById(R.id.chat_textView_content_info);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows show the rich-formatted version of each phrase, while sending uses the raw
            // string from commons.
            holder.chatMessageView.setText(GameHelp.getRichString(commons_list.get(position).
                    get("content")));
            return convertView;
        }

    }

    /**
     * 初始化数据
     */
    private void initChatMessage() {
        commons_list = new ArrayList<Map<String, String>>();
        Map<String, String> commons_map = null;
        String[] storyLists = ChatInfoStore.getChatInfosList(mActivity);
        Log.d("pp", "initWindow====>>>" + storyLists.length);
        // Saved phrases win; on first run the resource array is used and written to storage, so
        // later opens read it back.
        if (storyLists.length != 0) {
            commons = storyLists;
        } else {
            commons = loadChatMessage();
            ChatInfoStore.initChatInfos(mActivity, commons);
        }

        // Each map holds one phrase under "content", the key the adapter's getView reads.
        for (int i = 0; i < commons.length; i++) {
            commons_map = new HashMap<String, String>();
            commons_map.put("content", commons[i]);
            commons_list.add(commons_map);
        }

    }

    private String[] loadChatMessage() {
        // lordType 1 rooms use their own phrase set; this choice only matters on first load,
        // before phrases are stored.
        if (GameManager.mainActivity.getRoomData().lordType == 1) {
            return mActivity.getResources().getStringArray(R.array.array_chats_fourguy);
        } else {
            return mActivity.getResources().getStringArray(R.array.array_chats);
        }
    }

    public View getView() {
        return mView;
    }

}
