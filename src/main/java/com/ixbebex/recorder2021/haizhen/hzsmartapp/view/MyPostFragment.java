package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

public class MyPostFragment extends BaseInfoListFragment {

    /**
     * Makes the first request run once, from whichever of onResume or onHiddenChanged comes first.
     */
    private boolean isFrist = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden && isFrist){
            isFrist = false;
            // Both paths ask for page 0 through requestMyFans.
            mPresenter.requestMyFans(userEntity.getId(),0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isFrist){
            isFrist = false;
            mPresenter.requestMyFans(userEntity.getId(),0);
        }
    }
}
