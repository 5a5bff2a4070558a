/*
 * Lists audio files found on the device that are not yet in the store kept by
 * SqlLiteHelperManager, and lets the user save one file at a time or all of them at once. songs is
 * read from the store in initView, and getMusicList uses it to drop files already saved, matching
 * them by path. Pressing back and the right title action both return RESULT_OK, which start()
 * turns into a call to the listener's onSelected. start() runs its body through LogAspect by way
 * of MusicListActivityStartClosure.
 */
package com.elvevan.blindbox.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.Log;
import com.elvevan.blindbox.aop.LogAspect;
import com.elvevan.blindbox.app.AppActivity;
import com.elvevan.blindbox.manager.SqlLiteHelperManager;
import com.elvevan.blindbox.other.LocalMusicUtils;
import com.elvevan.blindbox.ui.adapter.MusicListAdapter;
import com.elvevan.blindbox.ui.bean.SongBean;
import com.hjq.base.BaseActivity;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MusicListActivity extends AppActivity{
    private RecyclerView musicRv;
    private List<SongBean> mList;
    private MusicListAdapter musicListAdapter;
    /**
     * Saved songs, read once in initView. The list is not updated when rows are saved later on
     * this screen.
     */
    private List<SongBean> songs;

    private static Annotation sStartAnnotation;
    /**
     * Static description of start(), built once when the class loads. Each call creates its
     * JoinPoint from it.
     */
    private static JoinPoint.StaticPart sStartJoinPoint = null;

    static {
        initJoinPoints();
    }

    // Join point of start() for the log aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("MusicListActivity.java", MusicListActivity.class);
        sStartJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "start", "com.elvevan.blindbox.ui.activity.MusicListActivity",
                        "com.hjq.base.BaseActivity:com.elvevan.blindbox.ui.activity.MusicListActivity$OnMusicSelectListener",
                        "activity:listener", "", "void"), 32);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_list;
    }

    @Override
    protected void initView() {
        musicRv=findViewById(R.id.music_rv);
        musicRv.setLayoutManager(new LinearLayoutManager(this));
        mList=new ArrayList<>();
        songs=new ArrayList<>();

        musicListAdapter=new MusicListAdapter(R.layout.item_music_list_ac,mList);
        musicListAdapter.openLoadAnimation();
        musicRv.setAdapter(musicListAdapter);

        // Filled here in initView. getMusicList filters against it, so the filtering relies on
        // initView having run first.
        songs.addAll(SqlLiteHelperManager.getInstance().selectData());
        musicListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                case R.id.music_add:
                    // Saves the tapped file, then drops it from mList so the screen no longer
                    // offers it.
                    SqlLiteHelperManager.getInstance().insertData(mList.get(position));
                    mList.remove(position);
                    musicListAdapter.replaceData(mList);
                    break;
            }
        });
    }

    @Override
    protected void initData() {
        getMusicList();
    }

    @Override
    public void onBackPressed() {
        // Pressing back also reports RESULT_OK, so the caller's onSelected runs even when nothing
        // was saved.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
    //全部上传
    @Override
    public void onRightClick(View view) {
        // Saves every remaining file before clearing the list. For example, three listed files
        // mean three insertData calls.
        for(int i=0;i<mList.size();i++){
            SqlLiteHelperManager.getInstance().insertData(mList.get(i));
        }
        mList.clear();
        musicListAdapter.replaceData(mList);

        setResult(RESULT_OK);
        finish();
    }
    private void getMusicList(){
        mList.addAll(LocalMusicUtils.getmusic(this));


        //删除上传过的音频
        for(int j=0;j<mList.size();j++){
            for(int i=0;i<songs.size();i++){
                // Songs are matched by file path, so only the stored file itself is hidden.
                if(songs.get(i).getPath().equals(mList.get(j).getPath())){
                    mList.remove(j);
                    j--;
                    break;
                }
            }
        }

        // Hands mList itself to the adapter, so later changes to mList change the adapter's data.
        musicListAdapter.setNewData(mList);
    }

    // Runs the body of start() through the log aspect
    @Log
    public static void start(BaseActivity activity, OnMusicSelectListener listener) {
        // Builds a JoinPoint that carries the activity and listener, wraps the same values in a
        // closure that calls startBody, and hands the closure and the @Log annotation to
        // LogAspect.aroundJoinPoint. startBody runs only if the aspect proceeds through the
        // closure.
        try {
            JoinPoint point = Factory.makeJP(sStartJoinPoint, null, null, activity, listener);
            LogAspect aspect = LogAspect.aspectOf();
            Object[] args = {activity, listener, point};
            ProceedingJoinPoint proceedingPoint = new MusicListActivityStartClosure(args).linkClosureAndJoinPoint(65536);
            Annotation annotation = sStartAnnotation;
            if (annotation == null) {
                annotation = MusicListActivity.class
                        .getDeclaredMethod("start", BaseActivity.class, OnMusicSelectListener.class)
                        .getAnnotation(Log.class);
                sStartAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingPoint, (Log) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void startBody(BaseActivity activity, OnMusicSelectListener listener, JoinPoint point) {
        Intent intent = new Intent(activity, MusicListActivity.class);
        // The callback receives this screen's result code. A null listener ignores it, RESULT_OK
        // calls onSelected, and any other code calls onCancel.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                listener.onSelected();
            } else {
                listener.onCancel();
            }
        });
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets the original throwable be thrown as it is. The RuntimeException
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    public interface OnMusicSelectListener {
        void onSelected();

        /**
         * An empty default, so callers only have to implement onSelected.
         */
        default void onCancel() {
        }
    }
}
