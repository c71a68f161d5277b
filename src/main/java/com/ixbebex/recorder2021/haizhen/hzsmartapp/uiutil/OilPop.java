/*
 * A bottom popup that shows a list of OilPriceEntity items in a four-column grid and reports the
 * tapped item's name and position to a listener before closing. The list is passed in at
 * construction but is only loaded into the adapter in onCreate, which also marks position 0 as
 * selected each time it runs. The listener from setPhotoInterface must be set before a tap to get
 * a callback; without it, a tap only dismisses the popup.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.uiutil;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OilPriceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.detail.adapter.OilNumAdapter;

import java.util.List;

public class OilPop extends BottomPopupView {

    private List<OilPriceEntity> mList;
    private RecyclerView recyclerViewOil;
    /**
     * Created with no data; the items are supplied later in onCreate, once the layout's
     * RecyclerView exists.
     */
    private OilNumAdapter numAdapter = new OilNumAdapter(null);
    private oilNumInterface oilNumInterface;

    public OilPop(Context context, List<OilPriceEntity> mList) {
        super(context);
        this.mList = mList;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerViewOil = findViewById(R.id.recyclerViewOil);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerViewOil.setLayoutManager(gridLayoutManager);
        recyclerViewOil.setAdapter(numAdapter);
        numAdapter.setNewData(mList);
        // The first item starts out selected on every onCreate, whatever was chosen before.
        numAdapter.setPosition(0);
        numAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is moved only when a listener is set, but the popup closes on
                // every tap either way.
                if (oilNumInterface != null) {
                    // position indexes the adapter's data, which is the list given to the
                    // constructor.
                    oilNumInterface.oilNum(numAdapter.getData().get(position).getOilName(), position);
                    numAdapter.setPosition(position);
                }
                dismiss();
            }
        });
    }

    public void setPhotoInterface(OilPop.oilNumInterface listener) {
        this.oilNumInterface = listener;
    }

    public interface oilNumInterface {
        void oilNum(String oilNum, int position);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_oil_pop;
    }

}
