/*
 * Lists closed tasks page by page in a pull-to-refresh list and filters the loaded rows by task
 * name as the search text changes. init builds the adapter over the shared Taskdata list and
 * requests the first page. After that, each pull from the bottom asks the server for the next
 * page, starting at mIndex. Responses are appended to Taskdata, so the filter only ever searches
 * rows already loaded. Tapping a row opens TaskDetailsFinishActivity with the tapped TaskDTO.
 */
package com.selviro.yzout.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.TaskAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.dto.TaskDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.net.URLContent;
import com.selviro.yzout.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

import library.PullToRefreshBase;
import library.PullToRefreshListView;

public class TaskCloseActivity extends BaseActivity {
    /**
     * Page size sent with every request; mIndex moves on by the number of rows actually returned,
     * not by this value.
     */
    private static final int COUNT = 10;

    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;

    @ViewInject(R.id.lv_close_task)
    private PullToRefreshListView lv_close_task;

    /**
     * Backs the adapter and holds every loaded row; the search filter reads from it, and
     * setList(Taskdata) brings it back when the search box is cleared.
     */
    private List<TaskDTO> Taskdata;

    private TaskAdapter adapter;

    private int mIndex = 0;


    @ViewInject(R.id.et_search)
    private EditText et_search;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_close_task;
    }

    @Override
    protected void init() {
        tb_title.setTitle(R.string.close_task_text);
        Taskdata = new ArrayList<>();
        adapter = new TaskAdapter(this, Taskdata);
        lv_close_task.setAdapter(adapter);
        // Only a pull past the end starts a refresh, so each pull loads a further page instead of
        // reloading the first one.
        lv_close_task.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv_close_task.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(true);
            }
        });
        // isRefresh is false here, so an empty first page shows no toast.
        getData(false);
        et_search.addTextChangedListener(textWatcher);

    }

    private void getData(boolean isRefresh) {
        getHttp().getTask(URLContent.URL_CLOSED, null, mIndex, COUNT, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                ArrayList<TaskDTO> list = (ArrayList) data.getList();
                // An empty page only shows the "no more data" toast on a pull refresh; an empty
                // first load falls through to the else branch and leaves mIndex where it was.
                if (list.size() == 0 && isRefresh) {

                    ToastTool.showNormalShort("没有更多的数据了");

                } else {
                    Taskdata.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                    if (mIndex != 0) {
                        // Scrolls to the first newly appended row. For example, after one page
                        // mIndex is still 10, rows 10 to 19 are added and row 10 is selected; only
                        // then does mIndex become 20.
                        lv_close_task.getRefreshableView().setSelection(mIndex);
                    }
                    // mIndex is the offset of the next page: after pages of 10 it goes 0, 10, 20,
                    // moving on by the rows appended.
                    mIndex = mIndex + list.size();
                }
            }

            @Override
            public void complete() {
                // Ends the pull animation once the request has finished.
                lv_close_task.onRefreshComplete();
            }
        });
    }

    @OnItemClick(R.id.lv_close_task)
    private void details(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row through the adapter, which may be showing the filtered list rather than
        // all of Taskdata.
        TaskDTO dto = (TaskDTO) parent.getAdapter().getItem(position);
        showActivity(TaskDetailsFinishActivity.class, dto);
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the box itself and trims it, so a key made only of spaces counts as empty and
            // brings back the full list.
            String key = et_search.getText().toString().trim();
            if (!StringUtils.isEmpty(key)) {
                adapter.setList(searchByKey(Taskdata, key));
            } else {
                adapter.setList(Taskdata);
            }
        }
    };

    /**
     * Case-sensitive substring match over the loaded tasks that keeps their order; for the key
     * "pump", "Water pump" matches but "Pump room" does not. It returns a new list, so Taskdata
     * itself is never narrowed.
     */
    private List searchByKey(List<TaskDTO> total, String key) {
        List<TaskDTO> list = new ArrayList<TaskDTO>();
        for (TaskDTO data : total) {
            if (data.getTaskName().contains(key)) {
                list.add(data);
            }
        }
        return list;
    }

}
