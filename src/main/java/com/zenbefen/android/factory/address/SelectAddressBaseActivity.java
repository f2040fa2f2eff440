/*
 * Loads the province, city and district levels from an XML resource into an array and two
 * name-keyed maps that subclasses read. It then picks the first province, its first city and that
 * city's first district as the initial selection. Parsing is one pull-parser pass: start tags open
 * new lists, and end tags file them under the enclosing name.
 */
package com.zenbefen.android.factory.address;

import android.content.res.XmlResourceParser;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.usercenter.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区选择的数据：从 res/xml/account_province_data.xml 读取省、市、区三级地址
 */
public class SelectAddressBaseActivity extends BaseActivity {

    /**
     * 所有省
     */
    protected String[] mProvinceDatas;
    /**
     * key - 省 value - 市
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * key - 市 value - 区
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

    /**
     * Empty until initProvinceDatas runs, and each stays empty if its level has no entries.
     */
    protected String mCurrentProviceName = "";
    protected String mCurrentCityName = "";
    protected String mCurrentDistrictName = "";

    /**
     * 解析省市区数据，默认选中第一个省、市、区
     */
    protected void initProvinceDatas() {
        // cities and districts are recreated at each province or city start, so a district is
        // filed only under the city that is currently open.
        List<String> provinces = new ArrayList<String>();
        List<String> cities = null;
        List<String> districts = null;
        String province = null;
        String city = null;
        XmlResourceParser parser = getResources().getXml(R.xml.account_province_data);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getAttributeValue(null, "name");
                    if ("province".equals(parser.getName())) {
                        province = name;
                        provinces.add(name);
                        cities = new ArrayList<String>();
                    } else if ("city".equals(parser.getName())) {
                        city = name;
                        cities.add(name);
                        districts = new ArrayList<String>();
                    } else if ("district".equals(parser.getName())) {
                        districts.add(name);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("city".equals(parser.getName())) {
                        // Keyed by name, so two cities with the same name in different provinces
                        // share one entry, and the later one wins.
                        mDistrictDatasMap.put(city, districts.toArray(new String[districts.size()]));
                    } else if ("province".equals(parser.getName())) {
                        mCitisDatasMap.put(province, cities.toArray(new String[cities.size()]));
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        // Default selection chain: each level is set only if the level above produced a non-empty
        // list.
        mProvinceDatas = provinces.toArray(new String[provinces.size()]);
        if (mProvinceDatas.length > 0) {
            mCurrentProviceName = mProvinceDatas[0];
            String[] cityArr = mCitisDatasMap.get(mCurrentProviceName);
            if (cityArr != null && cityArr.length > 0) {
                mCurrentCityName = cityArr[0];
                String[] districtArr = mDistrictDatasMap.get(mCurrentCityName);
                if (districtArr != null && districtArr.length > 0) {
                    mCurrentDistrictName = districtArr[0];
                }
            }
        }
    }
}
