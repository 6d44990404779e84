/*
 * Lists the user's saved video albums from AlbumDao in a vertical RecyclerView and lets the user
 * create new ones through a name-input dialog. The list is loaded once the view exists, and it is
 * reloaded on pull-to-refresh and whenever an EditAlbumInfoEvent or DeleteAlbumEvent arrives, so
 * changes made outside this screen appear by rereading every album. A new album is written to the
 * DAO first and then appended to the adapter without a reload.
 */
package com.zensatra.tiktokwallpaper.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zensatra.tiktokwallpaper.R;
import com.zensatra.tiktokwallpaper.adapter.VipAlbumAdapter;
import com.zensatra.tiktokwallpaper.bean.event.DeleteAlbumEvent;
import com.zensatra.tiktokwallpaper.bean.event.EditAlbumInfoEvent;
import com.zensatra.tiktokwallpaper.bean.model.VideoAlbum;
import com.zensatra.tiktokwallpaper.db.dao.AlbumDao;
import com.zensatra.tiktokwallpaper.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SelectedFragment extends BaseFragment implements View.OnClickListener {
    private ImageView ivNewAlbum;
    private RecyclerView recyclerView;
    private VipAlbumAdapter albumAdapter;
    private AlbumDao albumDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_selected_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivNewAlbum = view.findViewById(R.id.new_album);
        recyclerView = view.findViewById(R.id.common_refresh_recyclerview);
        albumAdapter = new VipAlbumAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(albumAdapter);

        ivNewAlbum.setOnClickListener(this);
        // albumDao has to be set before requestData, which reads from it on the next line.
        albumDao = new AlbumDao(getActivity());
        requestData();
    }

    @Override
    protected void onIRefresh() {
        requestData();
    }

    /**
     * Rebuilds the list from scratch: it clears the adapter, reads every album, and shows either
     * the rows or an empty view whose button opens the same create dialog as the new-album icon.
     * It ends by stopping the inherited refresh spinner, including when no album was found.
     */
    private void requestData() {
        // Clearing first means a null or empty result leaves no stale rows behind the empty view.
        albumAdapter.setNewData(null);
        List<VideoAlbum> datas = albumDao.findAllAlbumList();
        if (null != datas && datas.size() > 0) {
            albumAdapter.setNewData(datas);
        } else {
            View empty = View.inflate(getActivity(), R.layout.layout_empty_album, null);
            Button createalbum = empty.findViewById(R.id.empty_createalbum);
            createalbum.setOnClickListener(this);
            albumAdapter.setEmptyView(empty);
        }

        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_album:
                showCreatNewAlbumDialog();
                break;
            case R.id.empty_createalbum:
                showCreatNewAlbumDialog();
                break;
        }
    }

    private void showCreatNewAlbumDialog() {
        new MaterialDialog.Builder(getActivity())
                .title("New Album")
                .titleColorRes(R.color.nomralblack)
                .backgroundColorRes(R.color.white)
                .contentColorRes(R.color.nomralblack)
                .positiveText("OK")
                .input("Album Name", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog materialDialog, CharSequence charSequence) {
                        // Empty input creates nothing and only shows a toast; any non-empty text,
                        // including spaces only, becomes the album name.
                        if (!TextUtils.isEmpty(charSequence)) {
                            requestNewAlbum(String.valueOf(charSequence));

                        } else {
                            ToastUtil.showToast("Name can not be empty");
                        }
                    }
                }).positiveColor(getResources().getColor(R.color.nomralblack))
                .show();
    }

    /**
     * Persists the album before showing it, so the DAO and the adapter hold the same item; the id
     * is the current time in milliseconds.
     */
    private void requestNewAlbum(String albumName) {
        VideoAlbum album = new VideoAlbum();
        album.setAlbumId(System.currentTimeMillis());
        album.setAlbumName(albumName);
        albumDao.addAlbum(album);

        albumAdapter.addData(album);
    }

    /**
     * Both events trigger a full reload rather than patching single rows.
     */
    @Subscribe
    public void onEditAlbumInfoEvent(EditAlbumInfoEvent event) {
        requestData();
    }

    @Subscribe
    public void onDeleteAlbumEvent(DeleteAlbumEvent event) {
        requestData();
    }

    @Override
    protected boolean shouldBindEvent() {
        return true;
    }
}
