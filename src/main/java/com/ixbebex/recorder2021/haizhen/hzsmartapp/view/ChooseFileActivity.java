/*
 * Shows the files under Config.File_Root in a two-column grid and hands the selected ones back to
 * the calling screen. onCreate sets up the window, then initView builds the grid and initData
 * attaches the adapter and asks a FileListPresenter for the list. The presenter answers through
 * showFileList, which gives the entries to the adapter. Tapping the top bar's right button returns
 * the adapter's current selection as an activity result.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.ChooseFileAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.OnAdapterItemClick;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.FileListConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.FileListPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.GridSpacingItemDecoration;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;

import java.util.ArrayList;

@Deprecated
public class ChooseFileActivity extends BaseActivity implements FileListConstract.IView {

    private XNaviView nv_top = null;
    private RecyclerView rv_list = null;
    private GridLayoutManager mLayoutManager = null;
    private ChooseFileAdapter mChooseFileAdapter = null;
    private FileListConstract.IPresenter mPresenter = null;
    private Intent mIntent = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because findViewById depends on it.
        setContentView(R.layout.choose_file_layout);

        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this,true);

        setRootLayoutPadding();
        checkFilePermission();

        initView();
        initData();
    }


    private void initView(){
        nv_top = (XNaviView) findViewById(R.id.nv_choose_file);
        nv_top.setCallback(new FileNaviCallback());

        rv_list = (RecyclerView) findViewById(R.id.rv_choose_file_list);
        // Two columns; the item spacing comes from dimension resources, truncated to int pixels.
        mLayoutManager = new GridLayoutManager(this,2);
        rv_list.setLayoutManager(mLayoutManager);
        rv_list.addItemDecoration( new GridSpacingItemDecoration( (int)getResources().getDimension(R.dimen.choose_file_item_space_w),
                (int)getResources().getDimension(R.dimen.choose_file_item_space_h) ) );
    }


    private void initData(){
        mChooseFileAdapter = new ChooseFileAdapter(this);
        mChooseFileAdapter.setOnAdapterItemClick(new OnAdapterItemClick(){
            @Override
            public void onItemClick(int position) {
                super.onItemClick(position);

            }
        });
        rv_list.setAdapter(mChooseFileAdapter);

        // The presenter gets this activity as its view, so its reply arrives in showFileList.
        // initData creates the adapter first, so the adapter exists by then.
        mPresenter = new FileListPresenter(this);
        mPresenter.getFileList(Config.File_Root);
    }


    /**
     * Replaces the adapter's whole data set with the list the presenter delivered.
     */
    @Override
    public void showFileList(ArrayList<FileEntity> list) {
        mChooseFileAdapter.setDataSource(list);
    }



    class FileNaviCallback implements NaviViewCallback{
        @Override
        public void onLeftClick(View view) {

        }

        @Override
        public void onMiddleClick(View view) {

        }

        @Override
        public void onRightClick(View view) {
            // When nothing is selected the tap is ignored: the activity stays open and no result
            // is set.
            if(mChooseFileAdapter.getSelectFile().size()>0){
                mIntent =  new Intent();
                // The selection list goes through the Serializable overload of putExtra, so the
                // caller reads it back with getSerializableExtra("choosefiles").
                mIntent.putExtra("choosefiles",mChooseFileAdapter.getSelectFile());
                setResult(RESULT_OK, mIntent);
                finish();
            }

        }
    }






}
