/*
 * Lets the user change an album's name and description. The album arrives serialized in the
 * launching intent, and its current values fill the two text fields. Submit sends the trimmed
 * values to the server with the album id. On a success reply, the same values are saved to the
 * local album table, broadcast as an EditAlbumInfoEvent, and the screen closes. initData writes
 * into the fields that initView looks up, so it depends on them being found first.
 */
package com.zensatra.tiktokwallpaper.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import com.zensatra.tiktokwallpaper.Constant;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.bean.event.EditAlbumInfoEvent;
import com.zensatra.tiktokwallpaper.bean.model.VideoAlbum;
import com.zensatra.tiktokwallpaper.bean.response.RequestData;
import com.zensatra.tiktokwallpaper.db.dao.AlbumDao;
import com.zensatra.tiktokwallpaper.netdao.NetDao;
import com.zensatra.tiktokwallpaper.utils.IntentKey;
import com.zensatra.tiktokwallpaper.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class EditVideoAlbumActivity extends BaseActivity implements View.OnClickListener {
    private Button btSubmit;
    private EditText etTitle;
    private EditText etDesc;
    /**
     * Read once from the intent. Its id addresses the server update, and after success this same
     * object is changed and written to the local database.
     */
    private VideoAlbum mAlbum;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_edit_album);
    }

    @Override
    protected void initView() {
        btSubmit = findViewById(R.id.edit_album_commit);
        etTitle = findViewById(R.id.edit_title_et);
        etDesc = findViewById(R.id.edit_desc_et);
    }

    @Override
    protected void initData() {
        // Precondition: the launching intent must carry a VideoAlbum under this key, because its
        // getters are called right away.
        mAlbum = (VideoAlbum) getIntent().getSerializableExtra(IntentKey.INTENT_ALBUM);
        etTitle.setText(mAlbum.getAlbumName());
        etDesc.setText(mAlbum.getAlbumDesc());
    }

    @Override
    protected void setListener() {
        btSubmit.setOnClickListener(this);
    }

    @Override
    protected void settingActionBar(ActionBar actionBar) {
        actionBar.setTitle("编辑专辑信息");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.edit_album_commit) {
            // Both values are trimmed, so a name of only spaces counts as empty and is rejected.
            // An empty description is accepted.
            final String title = etTitle.getText().toString().trim();
            final String desc = etDesc.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                ToastUtil.showToast("名称不能为空");
                return;
            }
            // A failed request leaves the screen and the album object as they were, so the user
            // can press submit again.
            NetDao.updateAlbumInfo(this, mAlbum.getAlbumId(), title, desc, new NetDao.OnRequestDataListener() {
                @Override
                public void onFailed(int errCode, String msg) {

                }

                @Override
                public void onSuccess(RequestData data) {
                    // The server message is shown whatever the code. Only code "1" stores the
                    // trimmed values in the local album row, posts them and closes the screen; any
                    // other code leaves it open for another try.
                    ToastUtil.showToast(data.getBody().getMessage());
                    if (Constant.SUCCESS.equals(data.getBody().getCode())) {
                        mAlbum.setAlbumName(title);
                        mAlbum.setAlbumDesc(desc);
                        new AlbumDao(EditVideoAlbumActivity.this).updateAlbum(mAlbum);
                        // The event carries only the new name and description, not the album id.
                        EditAlbumInfoEvent albumInfoEvent = new EditAlbumInfoEvent();
                        albumInfoEvent.setAlbumName(title);
                        albumInfoEvent.setAlbumDesc(desc);
                        EventBus.getDefault().post(albumInfoEvent);
                        finish();
                    }
                }
            });
        }
    }
}
