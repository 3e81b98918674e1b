package com.tallevia.mcki.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tallevia.model.bean.Station;
import com.tallevia.model.output.BoardingCard;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class BoardingParserTest {

    @Test
    public void readsTaggedFieldsAndFillsMissingCityNamesFromStations() throws Exception {
        Station sha = new Station();
        sha.setCityCode("SHA");
        sha.setCityName("上海");
        sha.setCityEngShort("SHANGHAI");
        Map<String, Station> stations = new HashMap<>();
        stations.put("SHA", sha);

        BoardingCard bc = BoardingParser.parseBoardingSteams("#05 ZHANG/SAN #07 张三 #08 MU #10 5101 #20 7A "
                + "#22 001 #24 NI110101199001011234 #31 PEK #62 北京 #36 SHA #29 7812345678901/1 #", stations);
        assertEquals("ZHANG/SAN", bc.getPsrEngName());
        assertEquals("5101", bc.getFltNumber());
        assertEquals("7A", bc.getSeatNumber());
        assertEquals("NI", bc.getCertificateType());
        assertEquals("110101199001011234", bc.getCertificateNumber());
        assertEquals("北京", bc.getDeptCityChnName());
        assertEquals("上海", bc.getArriveCityChnName());
        assertEquals("SHANGHAI", bc.getArriveCityEngName());
        assertEquals("", bc.getCabin());
        assertFalse(bc.hasInfant());
    }

    @Test
    public void theAllianceLevelOfTag64IsKeptWithoutTag65() throws Exception {
        BoardingCard bc = BoardingParser.parseBoardingSteams("#05 WANG/WU #10 5101 #64 GOLD #66 Y #",
                new HashMap<String, Station>());
        assertEquals("GOLD", bc.getAllienceLevel());
    }

    @Test
    public void infantTagsAndBlankStream() throws Exception {
        BoardingCard bc = BoardingParser.parseBoardingSteams(
                "#05 LI/SI #06ET/7812345678999 #06INF/LI/XIAO #67 M1INF #", new HashMap<String, Station>());
        assertTrue(bc.hasInfant());
        assertEquals("LI/XIAO", bc.getInfantName());
        assertEquals("INF/T HK1 LI/XIAO", bc.getInfRemark());
        assertEquals("M1INF", bc.getInfBarcode2D());
        try {
            BoardingParser.parseBoardingSteams(" ", new HashMap<String, Station>());
            throw new AssertionError("blank stream accepted");
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("boardingStream is null"));
        }
    }
}
