/*
 * Robolectric tests that drive the community screens the way a user would. Each test logs in
 * through AppHost, sets users, follows or posts up on the backend, and opens screens by tapping
 * the app's own views. AppHost.waitUntil covers every asynchronous load before an assertion.
 * Activity results are passed by hand through the Robolectric shadows:
 * getNextStartedActivityForResult takes the started intent, and receiveResult feeds an answer
 * back. The texts helper flattens a view tree into its strings, so tabs and rows compare as plain
 * lists. following() is the shared setup for the follow-list tests.
 */
package com.ixbebex.recorder2021;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixbebex.recorder2021.backend.Backend;
import com.ixbebex.recorder2021.corelink.page.fragment.main.UserTabFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.AddCommunityActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.BlankActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.ChooseFileActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.ChooseImgFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.ChooseTagActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.LocationListActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MainActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MyAttentionFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MyFansFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.MyPostFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.UserInfoActivity;
import com.ixbebex.recorder2021.host.AppHost;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Job E8: the community. A post with a tag and a picture from the album is published on the
 * backend stand-in; the user's fans and those the user follows are listed, and an unfollow
 * reaches the backend; pictures on the phone and a place near it are chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * The logged-in user's phone. It is also the key the backend helpers use for that user's
     * posts, follows and stats.
     */
    private static final String PHONE = "13500135000";

    /**
     * JUnit applies this rule around every test method in the class.
     */
    @Rule
    public final AppHost.Rule host = new AppHost.Rule();

    /** Every text under root, visible or not (pages of a pager, rows of a list). */
    private static List<String> texts(View root) {
        // Walks depth first, so strings come in layout order, for example a row's name before its
        // relation label. EditText and buttons are TextViews and count too. Views that are neither
        // TextView nor ViewGroup add nothing.
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Resolves a string resource in the running app, so assertions follow the app's own wording
     * and locale.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aPostWithATagAndAPictureFromTheAlbumIsPublished() throws Exception {
        AppHost.loggedIn(PHONE, "secret1");
        AddCommunityActivity add = AppHost.open(AddCommunityActivity.class);

        add.findViewById(R.id.rl_add_community_add_tags).performClick();
        // The tap only requests ChooseTagActivity. The test starts it itself and later hands its
        // result back to the add screen.
        Intent choose = shadowOf(add).getNextStartedActivityForResult().intent;
        ChooseTagActivity tags = (ChooseTagActivity) AppHost.start(choose);
        ViewGroup offered = tags.findViewById(R.id.wll_choose_tag_list);
        // Tags load asynchronously. indexOf then finds the child to click, which relies on each
        // tag child holding exactly one text so that text index and child index match.
        assertTrue(AppHost.waitUntil(() -> texts(offered).contains("保养")));
        offered.getChildAt(texts(offered).indexOf("保养")).performClick();
        tags.findViewById(R.id.tv_naviview_right_button).performClick();
        // Feeds the tag screen's result code and intent back, as the framework would when it
        // finishes.
        shadowOf(add).receiveResult(choose, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        // The add screen now shows the chosen tag as its only one.
        assertEquals(List.of("保养"), texts(add.findViewById(R.id.wll_add_community_tags)));

        // The person picks a picture in the album and crops it into the file the screen named.
        add.findViewById(R.id.iv_add_community_upload).performClick();
        Intent album = shadowOf(add).getNextStartedActivityForResult().intent;
        // The album answers with only a content Uri. The app then asks for a crop of that picture.
        shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2};
        // The crop intent's output extra is a file Uri, and writing the bytes there does what a
        // crop app would.
        Files.write(new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath(), picture);
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK, new Intent());

        ((EditText) add.findViewById(R.id.et_add_community_title)).setText("周末自驾");
        ((EditText) add.findViewById(R.id.et_add_community_describe)).setText("大鹏半岛一日游");
        // The right navigation button publishes. The success toast marks that the picture upload
        // and the post both finished.
        add.findViewById(R.id.tv_naviview_right_button).performClick();
        assertTrue(AppHost.waitUntil(() -> string(R.string.tip_add_commuity_2).equals(ShadowToast.getTextOfLatestToast())));

        List<Map<String, Object>> posts = Backend.start().posts(PHONE);
        // The backend keeps posts with subject, content, labels and pictures fields. labels holds
        // the single tag as a plain string.
        assertEquals(1, posts.size());
        assertEquals("周末自驾", posts.get(0).get("subject"));
        assertEquals("大鹏半岛一日游", posts.get(0).get("content"));
        assertEquals("保养", posts.get(0).get("labels"));
        // The first picture URL is fetched over HTTP and must return exactly the bytes written at
        // the crop step.
        try (InputStream in = new URL(((List<?>) posts.get(0).get("pictures")).get(0).toString()).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    @Test
    public void fansAndFollowingAreListedAndAnUnfollowReachesTheBackend() throws Exception {
        AppHost.loggedIn(PHONE, "secret1");
        AppHost.registered("13500135001", "secret1");
        AppHost.registered("13500135002", "secret1");
        // The first other user and the logged-in user follow each other, while the second other
        // user is followed one way only. The lists should show one mutual and one one-way
        // relation.
        Backend backend = Backend.start().follow("13500135001", PHONE).follow(PHONE, "13500135001").follow(PHONE, "13500135002");
        MainActivity main = AppHost.open(MainActivity.class);
        main.findViewById(R.id.cl_bottom_self).performClick();
        AppHost.idle();
        // The follow count on the me tab opens UserInfoActivity. AppHost.start runs the intent the
        // app asked for.
        AppHost.fragment(main, UserTabFragment.class).getView().findViewById(R.id.tv_attention).performClick();
        UserInfoActivity info = (UserInfoActivity) AppHost.start(AppHost.waitForStart(UserInfoActivity.class));
        assertEquals(List.of(string(R.string.release), string(R.string.fans), string(R.string.attention)),
                texts(info.findViewById(R.id.tl_my_info_tab)));
        // Both pages' views are fetched once, before their tabs are selected, and are read after
        // each selection.
        View fans = AppHost.fragment(info, MyFansFragment.class).getView();
        View following = AppHost.fragment(info, MyAttentionFragment.class).getView();
        TabLayout tabs = info.findViewById(R.id.tl_my_info_tab);
        tabs.getTabAt(1).select();
        View fansList = fans.findViewById(R.id.rv_myinfo_list);
        // The fans list holds only the mutual follower, labelled as following each other.
        assertTrue(AppHost.waitUntil(() -> texts(fansList).equals(List.of("用户5001", string(R.string.attention_each_other)))));
        tabs.getTabAt(2).select();
        RecyclerView followingList = following.findViewById(R.id.rv_myinfo_list);
        // Waits on the row count and not on the texts, so both rows are bound before the four
        // strings are compared.
        assertTrue(AppHost.waitUntil(() -> followingList.getChildCount() == 2));
        assertEquals(List.of("用户5001", string(R.string.attention_each_other), "用户5002", string(R.string.followed)),
                texts(followingList));

        // Row 1 is the one-way follow. Tapping its relation label unfollows that user.
        followingList.getChildAt(1).findViewById(R.id.tv_my_attention_relation).performClick();
        assertTrue(AppHost.waitUntil(() -> followingList.getChildCount() == 1));
        assertEquals(List.of("用户5001", string(R.string.attention_each_other)), texts(followingList));
        assertEquals(string(R.string.attention_cancel_success), ShadowToast.getTextOfLatestToast());
        // Reads the user's counts straight from the backend's getdata API. Data is itself a JSON
        // string, so it is parsed twice. A subscribeCount of 1 means only the mutual follow is
        // left.
        String query = "{\"DetailApiType\":\"UserStatics\",\"Condition\":\"" + backend.user(PHONE).get("id") + "\"}";
        try (InputStream in = new URL(Backend.HOST + "/api/getdata?strData=" + URLEncoder.encode(query, StandardCharsets.UTF_8)).openStream()) {
            String stats = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class).get("Data").getAsString();
            assertEquals(1, new Gson().fromJson(stats, JsonObject.class).get("subscribeCount").getAsInt());
        }
    }

    /** The user follows each of these users and opens the list of those followed. */
    private static RecyclerView following(String... phones) throws Exception {
        // Each followed user must be registered before the follow is recorded, so the list can
        // show a name for them.
        AppHost.loggedIn(PHONE, "secret1");
        for (String phone : phones) {
            AppHost.registered(phone, "secret1");
            Backend.start().follow(PHONE, phone);
        }
        MainActivity main = AppHost.open(MainActivity.class);
        main.findViewById(R.id.cl_bottom_self).performClick();
        AppHost.idle();
        AppHost.fragment(main, UserTabFragment.class).getView().findViewById(R.id.tv_attention).performClick();
        UserInfoActivity info = (UserInfoActivity) AppHost.start(AppHost.waitForStart(UserInfoActivity.class));
        ((TabLayout) info.findViewById(R.id.tl_my_info_tab)).getTabAt(2).select();
        RecyclerView list = AppHost.fragment(info, MyAttentionFragment.class).getView().findViewById(R.id.rv_myinfo_list);
        // The first page holds at most 10 rows, so with 11 follows this waits for 10 and leaves
        // the 11th to a load-more.
        assertTrue(AppHost.waitUntil(() -> list.getAdapter().getItemCount() == Math.min(phones.length, 10)));
        return list;
    }

    @Test
    public void afterAnUnfollowTheNextRowTappedIsTheOneUnfollowed() throws Exception {
        RecyclerView list = following("13500135001", "13500135002", "13500135003");
        // The same position is tapped twice. After the first unfollow, row 0 must be the next
        // user, so the last row left is the third user.
        list.getChildAt(0).findViewById(R.id.tv_my_attention_relation).performClick();
        assertTrue(AppHost.waitUntil(() -> list.getChildCount() == 2));
        list.getChildAt(0).findViewById(R.id.tv_my_attention_relation).performClick();
        assertTrue(AppHost.waitUntil(() -> list.getChildCount() == 1));
        assertEquals(List.of("用户5003", string(R.string.followed)), texts(list));
    }

    @Test
    public void aFurtherPageOfFollowingsIsAddedBelowTheFirst() throws Exception {
        String[] phones = new String[11];
        for (int i = 0; i < phones.length; i++) {
            // Eleven numbers, ending 110 through 120: one more than a page.
            phones[i] = "135001351" + (10 + i);
        }
        RecyclerView list = following(phones);
        ((SmartRefreshLayout) list.getParent()).autoLoadMore();
        assertTrue(AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 11));
    }

    @Test
    public void postsAndFansOnTheMeTabOpenTheirPagesAndTheUsersOwnPostsAreListed() throws Exception {
        AppHost.loggedIn(PHONE, "secret1");
        AppHost.registered("13500135001", "secret1");
        // Two posts by the logged-in user and one by someone else. The user's own post list must
        // show only the two.
        Backend.start().post(PHONE, "雨天慢行").post("13500135001", "你好").post(PHONE, "记得保养");
        MainActivity main = AppHost.open(MainActivity.class);
        main.findViewById(R.id.cl_bottom_self).performClick();
        AppHost.idle();
        View me = AppHost.fragment(main, UserTabFragment.class).getView();
        me.findViewById(R.id.tv_post).performClick();
        UserInfoActivity info = (UserInfoActivity) AppHost.start(AppHost.waitForStart(UserInfoActivity.class));
        // The posts entry opens the pager on page 0, and the fans entry below opens it on page 1.
        assertEquals(0, ((ViewPager) info.findViewById(R.id.vp_myinfo_page)).getCurrentItem());
        RecyclerView posts = AppHost.fragment(info, MyPostFragment.class).getView().findViewById(R.id.rv_myinfo_list);
        assertTrue(AppHost.waitUntil(() -> posts.getChildCount() == 2));
        for (int i = 0; i < 2; i++) {
            // Both rows carry the logged-in user's display name, so neither is the other user's
            // post.
            assertEquals("用户5000", ((TextView) posts.getChildAt(i).findViewById(R.id.tv_my_fans_name)).getText().toString());
        }

        me.findViewById(R.id.tv_fans).performClick();
        UserInfoActivity fans = (UserInfoActivity) AppHost.start(AppHost.waitForStart(UserInfoActivity.class));
        assertEquals(1, ((ViewPager) fans.findViewById(R.id.vp_myinfo_page)).getCurrentItem());
    }

    @Test
    public void picturesOnThePhoneAndAPlaceNearItAreChosen() throws Exception {
        // Two pictures in the app's folder, two kept from the dashcam (its lock folder).
        File lock = new File(Config.File_Root, "lock");
        lock.mkdirs();
        // Four pictures and a video spread over the root and the lock folder. Each chooser below
        // must list exactly two entries.
        for (File file : new File[]{new File(Config.File_Root, "a.jpg"), new File(Config.File_Root, "b.png"),
                new File(lock, "c.jpg"), new File(lock, "d.png"), new File(lock, "e.mp4")}) {
            Files.write(file.toPath(), new byte[]{1, 2, 3});
        }
        ChooseFileActivity files = AppHost.open(ChooseFileActivity.class);
        assertEquals(2, ((RecyclerView) files.findViewById(R.id.rv_choose_file_list)).getAdapter().getItemCount());

        ChooseImgFragment chooser = new ChooseImgFragment();
        Bundle arguments = new Bundle();
        // The fragment reads a filelist argument. An empty list means nothing starts out selected.
        arguments.putSerializable("filelist", new ArrayList<FileEntity>());
        chooser.setArguments(arguments);
        // BlankActivity only hosts the fragment. commitNow attaches it at once, so its view exists
        // after the idle.
        AppHost.open(BlankActivity.class).getSupportFragmentManager().beginTransaction().add(android.R.id.content, chooser).commitNow();
        AppHost.idle();
        RecyclerView pictures = chooser.getView().findViewById(R.id.rv_choose_media_list);
        assertEquals(2, pictures.getAdapter().getItemCount());
        pictures.getChildAt(0).performClick();
        pictures.getChildAt(1).performClick();
        // Clicking two rows selects both, and getSelectFile returns them.
        assertEquals(2, chooser.getSelectFile().size());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5440);
        here.setLongitude(114.0585);
        here.setTime(System.currentTimeMillis());
        // The fix set on the shadow LocationManager is the one LocationListActivity reads as the
        // phone's position.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        LocationListActivity places = AppHost.open(LocationListActivity.class);
        places.findViewById(R.id.tv_naviview_right_button).performClick();
        // Confirming before a place is picked gives the my_location_error2 toast and leaves the
        // screen open.
        assertEquals(string(R.string.my_location_error2), ShadowToast.getTextOfLatestToast());
        RecyclerView nearby = places.findViewById(R.id.rv_location_list);
        // Exactly one nearby place is listed. Picking it and confirming finishes with RESULT_OK
        // and a location extra.
        assertTrue(AppHost.waitUntil(() -> nearby.getChildCount() == 1));
        nearby.getChildAt(0).performClick();
        places.findViewById(R.id.tv_naviview_right_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());
        JsonObject place = new Gson().toJsonTree(shadowOf(places).getResultIntent().getSerializableExtra("location")).getAsJsonObject();
        // The address is latitude and longitude joined by a comma, with trailing zeros gone:
        // 22.5440 reads as 22.544.
        assertEquals("22.544,114.0585", place.get("address").getAsString());
    }

    @Test
    public void aPlainFileWhereTheAppsFolderShouldBeShowsAnEmptyList() throws Exception {
        // A plain file holds the app's folder name, so the folder can be neither made nor listed.
        Files.write(new File(Config.File_Root).toPath(), new byte[]{1, 2, 3});
        ChooseFileActivity files = AppHost.open(ChooseFileActivity.class);
        // The chooser still opens, with zero entries instead of an error.
        assertEquals(0, ((RecyclerView) files.findViewById(R.id.rv_choose_file_list)).getAdapter().getItemCount());
    }
}
