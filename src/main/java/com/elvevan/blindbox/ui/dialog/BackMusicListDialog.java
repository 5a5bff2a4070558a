package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.action.ToastAction;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.manager.SqlLiteHelperManager;
import com.elvevan.blindbox.manager.VoiceRoomManager;
import com.elvevan.blindbox.other.ConstantUtils;
import com.elvevan.blindbox.ui.activity.MusicListActivity;
import com.elvevan.blindbox.ui.bean.SongBean;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.List;

/**
 * Bottom sheet for the voice room's background music playlist, driving the RTC audio mixing and
 * the shared selection state in ConstantUtils.
 */
public class BackMusicListDialog {
    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnChildClickListener, BaseAdapter.OnItemClickListener, ToastAction{

        private final RecyclerView recyclerView;
        private final TextView mMUsicNum;
        private final TextView mMUsicDelAll;
        private final TextView mMUsicDelAdd;
        private final ImageButton mSoundMute;
        private final ImageButton mSoundAdd;
        private final ImageButton mBack;
        private final ImageButton mOpenClose;
        private final ImageButton mNext;
        private final SeekBar mSeekBar;
        private final BackMusicListAdapter mBackMusicListAdapter;

        private final VoiceRoomManager manager;

        private int maxVolume = 50;
        private int curVolume = 20;
        private int stepVolume = 1;
        private int index = -1;

        public Builder(Context context, VoiceRoomManager manager) {
            super(context);
            this.manager = manager;

            setContentView(R.layout.dialog_music_list);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);

            mMUsicNum = findViewById(R.id.tv_music_list_num);
            mMUsicDelAll = findViewById(R.id.tv_music_delete_all);
            mMUsicDelAdd = findViewById(R.id.tv_music_add_to);
            mSoundMute = findViewById(R.id.ib_music_sound_mute);
            mSeekBar = findViewById(R.id.sb_volume_seekbar);
            mSoundAdd = findViewById(R.id.ib_music_sound_add);
            mBack = findViewById(R.id.ib_music_back);
            mOpenClose = findViewById(R.id.ib_music_open_close);
            mNext = findViewById(R.id.ib_music_next);

            recyclerView = findViewById(R.id.music_list_rv);

            mBackMusicListAdapter = new BackMusicListAdapter(context);
            mBackMusicListAdapter.setOnChildClickListener(R.id.music_delete,this);
            mBackMusicListAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(mBackMusicListAdapter);

            mOpenClose.setSelected(false);
            setOnClickListener(R.id.tv_music_delete_all, R.id.tv_music_add_to, R.id.ib_music_sound_mute,
                    R.id.ib_music_sound_add, R.id.ib_music_back, R.id.ib_music_open_close, R.id.ib_music_next);

            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    ConstantUtils.MusicSelectCurVolume = progress;
                    adjustVolume();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        }

        public Builder setList(List<SongBean> list){
            mMUsicNum.setText("播放列表(" + list.size() + ")");
            // MusicSelectindex and IsPlayMusic live in ConstantUtils, so playback state outlives
            // this dialog and is re-applied to each new list. An index beyond the list is ignored
            // rather than marked.
            if (ConstantUtils.MusicSelectindex != -1 && list.size() > ConstantUtils.MusicSelectindex){
                SongBean item = list.get(ConstantUtils.MusicSelectindex);
                item.setPlay(true);
            }
            mOpenClose.setSelected(ConstantUtils.IsPlayMusic);

            mBackMusicListAdapter.setData(list);
            return this;
        }

        /**
         * Writing the shared volume back into the seek bar fires onProgressChanged again, but only
         * when the value differs, so a mute (0) settles after one extra round and slider drags do
         * not loop. The RTC mixing volume is only pushed while a song is selected (index not -1).
         */
        private void adjustVolume(){
            mSeekBar.setProgress(ConstantUtils.MusicSelectCurVolume);
            if (ConstantUtils.MusicSelectindex != -1){
                manager.getRtcManager().adjustAudioMixingPublishVolume(ConstantUtils.MusicSelectCurVolume);
            }
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_music_delete_all:
                    SqlLiteHelperManager.getInstance().clearTable();
                    mBackMusicListAdapter.clearData();
                    manager.getRtcManager().stopAudioMixing();
                    // Back to -1 so back, next and play treat the emptied list as having no song
                    // playing, and volume changes stop reaching the mixer.
                    ConstantUtils.MusicSelectindex = -1;
                    break;
                case R.id.tv_music_add_to:
                    // Reload the list from the database and re-mark the playing song
                    MusicListActivity.start((BaseActivity) getActivity(), () -> {
                        mBackMusicListAdapter.clearData();
                        mBackMusicListAdapter.setData(SqlLiteHelperManager.getInstance().selectData());
                        // Bounds-checked because the reloaded table can be shorter than the
                        // previous list.
                        if (ConstantUtils.MusicSelectindex != -1 && mBackMusicListAdapter.getItemCount() > ConstantUtils.MusicSelectindex){
                            SongBean item = mBackMusicListAdapter.getItem(ConstantUtils.MusicSelectindex);
                            item.setPlay(true);
                            mBackMusicListAdapter.setItem(ConstantUtils.MusicSelectindex,item);
                        } else if (ConstantUtils.MusicSelectindex != -1) {
                            manager.getRtcManager().stopAudioMixing();
                            ConstantUtils.MusicSelectindex = -1;
                        }
                    });
                    break;
                case R.id.ib_music_sound_mute:
                    ConstantUtils.MusicSelectCurVolume = 0;
                    adjustVolume();
                    break;
                case R.id.ib_music_back:
                    // Back needs a selected song and is refused on the first row, so
                    // MusicSelectindex - 1 never drops below 0.
                    if (mBackMusicListAdapter.getItemCount() == 0 || ConstantUtils.MusicSelectindex == -1){
                        toast("暂无播放的歌曲");
                        return;
                    }
                    if (ConstantUtils.MusicSelectindex == 0){
                        toast("当前为第一曲歌曲");
                        return;
                    }
                    playMusic(ConstantUtils.MusicSelectindex - 1);

                    break;
                case R.id.ib_music_next:
                    if (mBackMusicListAdapter.getItemCount() == 0 || ConstantUtils.MusicSelectindex == -1){
                        toast("暂无播放的歌曲");
                        return;
                    }
                    // Next is refused on the last row, so the index + 1 stays inside the adapter.
                    if (ConstantUtils.MusicSelectindex == mBackMusicListAdapter.getItemCount()-1){
                        toast("当前为最后歌曲");
                        return;
                    }
                    playMusic(ConstantUtils.MusicSelectindex+1);
                    break;
                case R.id.ib_music_open_close:
                    if (mBackMusicListAdapter.getItemCount() == 0){
                        toast("暂无播放的歌曲");
                        return;
                    }
                    // With rows but nothing selected yet, play starts the first song instead of
                    // resuming a mix that was never started.
                    if (ConstantUtils.MusicSelectindex == -1){
                        playMusic(0);
                        return;
                    }
                    // The button's selected state mirrors IsPlayMusic and decides whether this
                    // press pauses or resumes the current mix.
                    if (mOpenClose.isSelected()){
                        ConstantUtils.IsPlayMusic = false;
                        mOpenClose.setSelected(false);
                        manager.getRtcManager().pauseAudioMixing();
                    }else {
                        ConstantUtils.IsPlayMusic = true;
                        mOpenClose.setSelected(true);
                        manager.getRtcManager().resumeAudioMixing();
                    }
                    break;
            }
        }

        /**
         * Selecting the already-playing position does nothing, so tapping the current song never
         * restarts it. The old row is unmarked before MusicSelectindex is overwritten, because
         * that index is the only record of which row to clear.
         */
        private void playMusic(int position){
            if (ConstantUtils.MusicSelectindex != position){
                if (ConstantUtils.MusicSelectindex != -1) {
                    SongBean item1 = mBackMusicListAdapter.getItem(ConstantUtils.MusicSelectindex);
                    item1.setPlay(false);
                    mBackMusicListAdapter.setItem(ConstantUtils.MusicSelectindex, item1);
                }
                SongBean item = mBackMusicListAdapter.getItem(position);
                item.setPlay(true);
                mBackMusicListAdapter.setItem(position,item);

                manager.getRtcManager().startAudioMixing(mBackMusicListAdapter.getItem(position).getPath());
                ConstantUtils.IsPlayMusic = true;
                mOpenClose.setSelected(true);
                // Set last so the highlight, the started mix and the play button all agree before
                // the new index becomes the playing song.
                ConstantUtils.MusicSelectindex = position;
            }
        }

        @Override
        public void onChildClick(RecyclerView recyclerView, View childView, int position) {
            // Removes the song from the database by its name, then drops the row from the list.
            if (childView.getId() == R.id.music_delete){
                SqlLiteHelperManager.getInstance().deleteData(mBackMusicListAdapter.getItem(position).getName());
                mBackMusicListAdapter.removeItem(position);
                if (position < ConstantUtils.MusicSelectindex) {
                    ConstantUtils.MusicSelectindex--;
                } else if (position == ConstantUtils.MusicSelectindex) {
                    manager.getRtcManager().stopAudioMixing();
                    ConstantUtils.MusicSelectindex = -1;
                }
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            playMusic(position);
        }

    }

    private static class BackMusicListAdapter extends AppAdapter<SongBean>{

        private BackMusicListAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<?>.ViewHolder{

            private final TextView mName;
            private final TextView mSinger;

            private ViewHolder() {
                super(R.layout.item_music_list);

                mName = findViewById(R.id.song_name);
                mSinger = findViewById(R.id.song_singer);

            }

            @Override
            public void onBindView(int position) {
                SongBean item = getItem(position);
                mName.setText(item.getName());
                mSinger.setText(item.getSinger());
                // Both branches set colours because recycled holders keep whatever colour the
                // previous row left.
                if (item.isPlay()){
                    mName.setTextColor(Color.parseColor("#D855ED"));
                    mSinger.setTextColor(Color.parseColor("#D855ED"));
                }else {
                    mName.setTextColor(Color.BLACK);
                    mSinger.setTextColor(Color.parseColor("#FF888888"));
                }
            }
        }
    }
}
