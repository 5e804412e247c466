package io.dcloud.H5A74CF18.ui.map;

import android.os.Bundle;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.bean.GoodDetail;
import io.dcloud.H5A74CF18.view.TitleColumn;

/**
 * The route of a goods item: start and end from the extras ("startText"/"start_city"/"start",
 * "endText"/"arrive_city"/"end") and the distance of "GoodDetail". The map (a plain stand-in) is
 * centred on the start for "type" 0 and on the end for 1.
 */
public class MapActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TitleColumn title = findViewById(R.id.map_title);
        title.setBackIcon(R.drawable.ic_back_white);
        title.setTitle("查看路线");
        title.getBackView().setOnClickListener(v -> finish());

        // A missing extra shows up as the text "null" in the line.
        String start = getIntent().getStringExtra("start_city") + " " + getIntent().getStringExtra("start");
        String end = getIntent().getStringExtra("arrive_city") + " " + getIntent().getStringExtra("end");
        ((TextView) findViewById(R.id.tv_map_start)).setText(String.format("起点：%s\n%s",
                getIntent().getCharSequenceExtra("startText"), start));
        ((TextView) findViewById(R.id.tv_map_end)).setText(String.format("终点：%s\n%s",
                getIntent().getCharSequenceExtra("endText"), end));
        GoodDetail detail = (GoodDetail) getIntent().getSerializableExtra("GoodDetail");
        // Without a GoodDetail the distance line keeps its layout text.
        if (detail != null) {
            ((TextView) findViewById(R.id.tv_map_mile)).setText(String.format("预计里程: %s km", detail.getMile()));
        }
        ((TextView) findViewById(R.id.map_view)).setText(getIntent().getIntExtra("type", 0) == 0 ? start : end);
    }
}
