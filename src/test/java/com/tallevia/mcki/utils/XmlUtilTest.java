package com.tallevia.mcki.utils;

import static org.junit.Assert.assertTrue;

import com.tallevia.model.bean.Station;

import org.junit.Test;

public class XmlUtilTest {

    @Test
    public void aBeanWithUnsetFieldsGivesEmptyParameterNodes() {
        Station sha = new Station();
        sha.setCityCode("SHA");

        String xml = XmlUtil.convertToParamList(Station.class, sha);
        assertTrue(xml, xml.contains("<cityCode><![CDATA[SHA]]></cityCode>"));
        assertTrue(xml, xml.contains("<cityName><![CDATA[]]></cityName>"));
        assertTrue(xml, xml.endsWith("</dataset>"));
    }
}
