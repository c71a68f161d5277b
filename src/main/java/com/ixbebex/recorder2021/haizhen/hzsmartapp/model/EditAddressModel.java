/*
 * Manages shipping addresses for the mall user: it loads region lists from a bundled SQLite
 * database and sends add or update requests to the server. The three region lookups run the same
 * query on the address table, filtering by pid, and differ only in which presenter callback
 * receives the list. Add and update post the caller's JSON to the same endpoint and report a
 * boolean that is true only for HTTP 200 with a parsed body whose status is 0. The presenter,
 * Retrofit service and Gson result type are set once in the constructor and shared by every
 * method.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.UserAddressApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.EditAddressContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AddressEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.AssetsDatabaseManager;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 添加/修改收货地址 Model
 */
@Deprecated
public class EditAddressModel implements EditAddressContract.IModel {

    /**
     * Log tag for the database lookups; it holds the runtime simple class name.
     */
    private String Tag = getClass().getSimpleName();

    /**
     * Receives every result of this model; it is never replaced after construction.
     */
    private EditAddressContract.IPresenter mPresenter = null;
    private UserAddressApi apiService = null;
    /**
     * Gson target for add and update responses; only the status of the parsed envelope is read, so
     * its payload is left as a generic Object.
     */
    private Type resultType = null;

    public EditAddressModel(EditAddressContract.IPresenter mPresenter) {
        this.mPresenter = mPresenter;
        // The service is built once per model instance from the shared Retrofit setup, so both
        // network calls use the same client.
        apiService = RetrofitUtil.getInstance().getRetrofit().create(UserAddressApi.class);
        resultType = new TypeToken<ResponeXLEntity<Object>>() {
        }.getType();
    }

    /**
     * 取省
     *
     * @param pid
     */
    @Override
    public void getAddressProvinceList(int pid) {
        AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
        ArrayList<AddressEntity> list = new ArrayList<>();
        try {
            SQLiteDatabase db = mg.getDatabase("AppData.db3");
            // The pid is bound as a string selection argument, so pid 5 selects rows whose pid
            // column is 5, ordered by id; no match gives an empty list.
            Cursor cursor = db.query("address", new String[]{"id", "cname", "pid"}, "pid=?", new String[]{pid + ""}, null, null, "id");
            while (cursor.moveToNext()) {
                AddressEntity entity = new AddressEntity();
                entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                entity.setCname(cursor.getString(cursor.getColumnIndex("cname")));
                entity.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
                list.add(entity);
            }
            cursor.close();
            mg.closeDatabase("AppData.db3");
        } catch (Exception e) {
            // On any exception the list keeps the rows read so far, possibly none, and is still
            // delivered below.
            Log.e(Tag, e.getMessage());
        }
        // The presenter is always called, even after an error, so the view gets an empty list
        // rather than no answer.
        mPresenter.showAddressProvinceList(list);
    }

    /**
     * 取市
     *
     * @param pid
     */
    @Override
    public void getAddressCityList(int pid) {
        AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
        ArrayList<AddressEntity> list = new ArrayList<>();
        try {
            SQLiteDatabase db = mg.getDatabase("AppData.db3");
            // Same query as the province lookup; only the presenter callback below differs.
            Cursor cursor = db.query("address", new String[]{"id", "cname", "pid"}, "pid=?", new String[]{pid + ""}, null, null, "id");
            while (cursor.moveToNext()) {
                AddressEntity entity = new AddressEntity();
                entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                entity.setCname(cursor.getString(cursor.getColumnIndex("cname")));
                entity.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
                list.add(entity);
            }
            cursor.close();
            mg.closeDatabase("AppData.db3");
        } catch (Exception e) {
            Log.e(Tag, e.getMessage());
        }
        // Delivered even when the list is empty or the query failed.
        mPresenter.showAddressCityList(list);
    }

    /**
     * 取区域
     *
     * @param pid
     */
    @Override
    public void getAddressAreaList(int pid) {
        AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
        ArrayList<AddressEntity> list = new ArrayList<>();
        try {
            SQLiteDatabase db = mg.getDatabase("AppData.db3");
            // Same query as the other two lookups, with the given pid as parent filter.
            Cursor cursor = db.query("address", new String[]{"id", "cname", "pid"}, "pid=?", new String[]{pid + ""}, null, null, "id");
            while (cursor.moveToNext()) {
                AddressEntity entity = new AddressEntity();
                entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                entity.setCname(cursor.getString(cursor.getColumnIndex("cname")));
                entity.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
                list.add(entity);
            }
            cursor.close();
            mg.closeDatabase("AppData.db3");
        } catch (Exception e) {
            Log.e(Tag, e.getMessage());
        }
        // Delivered even when the list is empty or the query failed.
        mPresenter.showAddressAreaList(list);
    }

    @Override
    public void addAddress(String json) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        // Sent asynchronously; the result reaches the presenter only through one of the two
        // callbacks below.
        apiService.editUserAddress(Config.EDIT_USER_MALL_ADDRESS, body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String respString = response.body();
                // Any HTTP code other than 200, including other 2xx codes, is reported as failure.
                if(code == 200) {
                    ResponeXLEntity resp = null;
                    try {
                        // A body that fails to parse is swallowed here and leaves resp null, which
                        // then counts as failure.
                        resp = GsonUtils.getInstance().getGson().fromJson(respString, resultType);
                    } catch (Exception e) {
                    }
                    // Success needs both a parsed envelope and status 0; a status of 1, for
                    // example, reports false.
                    if(resp != null && resp.getStatus() == 0) {
                        mPresenter.showAddAddressResult(true);
                    }else {
                        mPresenter.showAddAddressResult(false);
                    }
                }else {
                    mPresenter.showAddAddressResult(false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network errors or a cancelled call end here and report failure.
                mPresenter.showAddAddressResult(false);
            }
        });
    }

    @Override
    public void updateAddress(String json) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        // Update uses the same endpoint and body handling as add; only the presenter callback
        // differs.
        apiService.editUserAddress(Config.EDIT_USER_MALL_ADDRESS, body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String respString = response.body();
                if(code == 200) {
                    ResponeXLEntity resp = null;
                    try {
                        resp = GsonUtils.getInstance().getGson().fromJson(respString, resultType);
                    } catch (Exception e) {
                    }
                    // As in add, only status 0 counts as success.
                    if(resp != null && resp.getStatus() == 0) {
                        mPresenter.showUpdateAddressResult(true);
                    }else {
                        mPresenter.showUpdateAddressResult(false);
                    }
                }else {
                    mPresenter.showUpdateAddressResult(false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network errors or a cancelled call are reported as a failed update.
                mPresenter.showUpdateAddressResult(false);
            }
        });
    }
}
