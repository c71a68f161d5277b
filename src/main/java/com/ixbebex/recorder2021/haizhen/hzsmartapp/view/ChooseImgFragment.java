/*
 * Shows image files in a two-column grid and lets the user toggle selection on each one. The
 * candidate list arrives in the fragment's arguments under "filelist". onCreateView inflates the
 * layout, then builds the grid and the adapter. A FileListPresenter filters the list for the image
 * type and returns the result through showFileList. The host screen reads the current picks
 * through getSelectFile.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.ChooseFileAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.OnAdapterItemClick;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.FileListConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.FileListPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.GridSpacingItemDecoration;

import java.util.ArrayList;

/**
 * @Desc: 展示并选择图片的 Fragment，最多可选 9 张
 * **/
public class ChooseImgFragment extends BaseFragment implements FileListConstract.IView{

    private View mView = null;
    private RecyclerView rv_list = null;
    private GridLayoutManager mLayoutManager = null;
    private ChooseFileAdapter mChooseFileAdapter = null;
    private FileListConstract.IPresenter mPresenter = null;
    private Intent mIntent = null;

    /**
     * The list read from the arguments in onCreate, and the input passed to the presenter's media
     * query.
     */
    private ArrayList<FileEntity> filelist = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle that holds this key; without
        // arguments, getArguments() returns null and this line throws.
        filelist = (ArrayList) getArguments().getSerializable("filelist");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.choose_media_list_layout, container, false);

        // initView has to run first, because initData sets the adapter on the RecyclerView that
        // initView looks up.
        initView();
        initData();
        return mView;
    }


    private void initView(){
        rv_list = (RecyclerView)mView.findViewById(R.id.rv_choose_media_list);
        mLayoutManager = new GridLayoutManager(getContext(),2);
        rv_list.setLayoutManager(mLayoutManager);
        rv_list.addItemDecoration( new GridSpacingItemDecoration( (int)getResources().getDimension(R.dimen.choose_file_item_space_w),
                (int)getResources().getDimension(R.dimen.choose_file_item_space_h) ) );
    }


    private void initData(){
        mChooseFileAdapter = new ChooseFileAdapter(getContext());
        mChooseFileAdapter.setOnAdapterItemClick(new OnAdapterItemClick(){
            @Override
            public void onItemClick(int position) {

                super.onItemClick(position);
                // position indexes the adapter's current data source, which is the list last
                // passed to showFileList.
                FileEntity entity = mChooseFileAdapter.getDataSource().get(position);
                if(!entity.isSelected()){
                    // The limit is checked only when selecting, so deselecting is always allowed.
                    // With 9 already selected, tapping a tenth image shows the toast and leaves it
                    // unselected; tapping one of the 9 drops the count to 8.
                    if(mChooseFileAdapter.getSelectFile().size()>=9){
                        Toast.makeText(getActivity(),R.string.choose_image_max_num,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // isSelected is false in this branch, so this marks the item selected.
                    // notifyItemChanged then redraws only that one cell.
                    entity.setSelected(!entity.isSelected());
                    mChooseFileAdapter.notifyItemChanged(position);

                }else{
                    entity.setSelected(!entity.isSelected());
                    mChooseFileAdapter.notifyItemChanged(position);
                }

            }
        });
        rv_list.setAdapter(mChooseFileAdapter);
        mPresenter = new FileListPresenter(this);
        // The list, the string and the image type are handed to the presenter as they are; the
        // filtered result comes back asynchronously or directly through showFileList.
        mPresenter.getMediaList(filelist,"Recorder2021", Type.FileType.Img);
    }

    @Override
    public void showFileList(ArrayList<FileEntity> list) {
        mChooseFileAdapter.setDataSource(list);
    }

    /**
     * Valid only after onCreateView has run, because the adapter is created there; earlier calls
     * would dereference a null adapter.
     */
    public ArrayList<FileEntity> getSelectFile(){
        return mChooseFileAdapter.getSelectFile();
    }

}
