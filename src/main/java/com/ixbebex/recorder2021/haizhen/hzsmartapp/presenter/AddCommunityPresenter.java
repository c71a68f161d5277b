package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.google.gson.Gson;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.AddCommunityConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePublishEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.AddCommunityModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Publishes a community in two steps: the cover image is uploaded first, and the paths the upload
 * returns go with the community's name, description and tags in SubjectAdd.
 */
public class AddCommunityPresenter implements AddCommunityConstract.IPresenter {
    String Tag = getClass().getSimpleName();
    /** fileBType the cover image is uploaded under. */
    private static final String FILE_TYPE = "Subject";

    private AddCommunityConstract.IView mView = null;
    private AddCommunityConstract.IModel mModel = null;
    private Gson gson = null;

    public AddCommunityPresenter(AddCommunityConstract.IView view) {
        mView = view;
        mModel = new AddCommunityModel(this);
        gson = new Gson();
    }

    @Override
    public void uploadImgs(FileEntity entity, String userID) {
        mModel.uploadImg(entity, userID, FILE_TYPE);
    }

    @Override
    public void responeUploadImags(ResponePublishEntity entity) {
        // The upload must succeed and name at least one stored path, or the community is not sent.
        if (entity != null && entity.isResult() && entity.getListData() != null && entity.getListData().length > 0) {
            // The view receives the stored paths, and passes them back as imgs to
            // addCommunityInfo.
            mView.uploadSuccess(entity.getListData());
        } else {
            onError(1004);
        }
    }

    /**
     * subject is the community's name, content its description and labels the tags joined with
     * commas; imgs are the paths of the uploaded cover.
     */
    @Override
    public void addCommunityInfo(String userId, String subject, String content, String labels, String[] imgs) {
        Map<String, Object> map = new HashMap<>();
        // ListData sits at the top level beside Data, not inside it. It is left out entirely when
        // imgs is null.
        map.put("DetailApiType", "SubjectAdd");
        if (imgs != null) {
            map.put("ListData", imgs);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("subject", subject);
        data.put("content", content);
        // labels goes as one comma-joined string, not a JSON array.
        data.put("labels", labels);
        data.put("userId", userId);
        data.put("createUserId", userId);
        map.put("Data", data);
        String json = gson.toJson(map);
        LogUtil.E(Tag, json);
        mModel.createCommunity(json);
    }

    @Override
    public void submitCommunityResult(ResponeEntity entity) {
        // A null reply or a false result flag reports the same 1004 as a failed upload, so the
        // view cannot tell which step failed.
        if (entity != null && entity.isResult()) {
            mView.onSuccess();
        } else {
            onError(1004);
        }
    }

    @Override
    public void onError(int nErrorCode) {
        mView.onError(nErrorCode);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }
}
