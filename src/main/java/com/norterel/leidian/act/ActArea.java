/*
 * Lets the user pick a province and then a city from an area list fetched through the request
 * helper, and shows the currently saved area in a header. init binds the views, sets up both
 * adapters and sends getArea tagged with msg_area. The reply comes back as a Message, which
 * receiveMessage routes to handleArea to fill the province list. Checking a province fills the
 * city list from that AreaInfo, and tapping a city marks it chosen in the city adapter. Sure needs
 * a chosen city, while Random stores an empty area and closes.
 */
package com.norterel.leidian.act;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ltlib.app.ResHelper;
import com.ltlib.common.JsonHelper;
import com.ltlib.common.ListUtils;
import com.ltlib.common.StringUtils;
import com.ltlib.phone.ScreenHelper;
import com.norterel.leidian.R;
import com.norterel.leidian.adapter.AdapterArea;
import com.norterel.leidian.adapter.AdapterCity;
import com.norterel.leidian.adapter.AdapterProvince;
import com.xy.vpnsdk.bean.AreaInfo;
import com.xy.vpnsdk.bean.RequestInfo;
import com.xy.vpnsdk.l.OnItemCheckedListener;
import com.xy.vpnsdk.xySetting;

import java.util.List;

public class ActArea extends BaseActivity
{
    @BindView(R.id.lv_p)
    ListView lv_p;
    @BindView(R.id.lv_c)
    ListView lv_c;
    @BindView(R.id.tv_location)
    TextView tv_location;

    private AdapterProvince mAdapterP;
    private AdapterCity mAdapterC;

    private String mProvince;
    private String mCity;

    /**
     * Kept above 10000 so receiveMessage treats it as a request reply; the same value tags the
     * getArea call so its reply can be matched.
     */
    private final int msg_area = 10001;

    /**
     * Only codes above 10000 are taken as replies carrying a RequestInfo in obj; a null one shows
     * bad_request and stops before any handler runs.
     */
    @Override
    protected void receiveMessage(Message msg)
    {
        if (msg.what > 10000)
        {
            RequestInfo info = (RequestInfo) msg.obj;
            if (info == null)
            {
                showToast(R.string.bad_request);
                return;
            }

            if (msg.what == msg_area)
                handleArea(info);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_area);
        init();
    }

    @Override
    protected void onResume()
    {
        // Read on every resume so the header shows an area saved while this screen was hidden; an
        // empty value shows as --.
        String location = xySetting.Instance().getArea();
        if (StringUtils.isEmpty(location))
            tv_location.setText(ResHelper.getString(R.string.choose_location, "--"));
        else
            tv_location.setText(ResHelper.getString(R.string.choose_location, location));

        super.onResume();
    }

    private void init()
    {
        // Must run first: lv_p, lv_c and tv_location are null until binding, and the lines below
        // use them.
        ButterKnife.bind(this);

        getTopBarHelper().setTitle(R.string.area_select);

        mProvince = xySetting.Instance().getAreaProvince();
        mCity = xySetting.Instance().getAreaCity();

        lv_p.setCacheColorHint(0);
        lv_p.setDivider(new ColorDrawable(ResHelper.Instance().getColor(R.color.Transparent)));
        lv_p.setDividerHeight(ScreenHelper.Instance().dip2px(0f));

        lv_c.setCacheColorHint(0);
        lv_c.setDivider(new ColorDrawable(ResHelper.Instance().getColor(R.color.Transparent)));
        lv_c.setDividerHeight(ScreenHelper.Instance().dip2px(0f));

        mAdapterP = new AdapterProvince(itemCheckedListenerP);
        mAdapterC = new AdapterCity();

        lv_p.setAdapter(mAdapterP);
        lv_c.setAdapter(mAdapterC);

        lv_c.setOnItemClickListener(itemClickListenerC);

        requestArea();
    }

    @OnClick(R.id.tv_sure)
    public void clickSure()
    {
        // Closing is refused until the city adapter reports a non-blank selection, e.g. when a
        // province was checked but no city tapped.
        if (StringUtils.isBlank(mAdapterC.getSelect()))
        {
            showDialogTips(R.string.no_area_selected);
            return;
        }

        finish();
    }

    @OnClick(R.id.tv_random)
    public void clickRandom()
    {
        xySetting.Instance().setArea("", "");
        finish();
    }

    private AdapterArea.onAreaSelect listener = new AdapterArea.onAreaSelect()
    {
        @Override
        public void areaChange(String province, String city)
        {
            ActArea.this.mProvince = province;
            ActArea.this.mCity = city;
        }
    };

    private OnItemCheckedListener itemCheckedListenerP = new OnItemCheckedListener()
    {
        @Override
        public void onChecked(int position)
        {
            // A null AreaInfo leaves the city list as it was.
            AreaInfo areaInfo = mAdapterP.getData(position);

            if (areaInfo != null)
                mAdapterC.setData(areaInfo);
        }
    };

    private AdapterView.OnItemClickListener itemClickListenerC = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            String city = mAdapterC.getData(position);

            // Empty entries are ignored rather than marked as chosen.
            if (StringUtils.isEmpty(city))
                return;

            mAdapterC.Choice(city);
        }
    };

    private void requestArea()
    {
        // The second argument is 4 when isUseUdp is on and 8 otherwise.
        getRequest().getArea(msg_area, xySetting.Instance().isUseUdp() ? 4 : 8);
    }

    private void handleArea(RequestInfo entity)
    {
        if (entity.isOk())
        {
            // entity.data is parsed as a JSON array of AreaInfo; a null or empty result shows
            // error_data and leaves the province list untouched.
            List<AreaInfo> areaInfoList = JsonHelper.parseArray(entity.data, AreaInfo.class);
            if (ListUtils.isEmpty(areaInfoList))
            {
                showMsg(R.string.error_data);
                return;
            }

            mAdapterP.setData(areaInfoList);
        }
        else
        {
            // Failed replies show the reply's own error message.
            showMsg(entity.getErrorMsg());
        }
    }
}
