package com.tallevia.model.output;

import com.tallevia.mcki.cki.model.PsrInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Passenger history rows. The list starts empty and ResultParser.ParsePsrInfo adds to it.
 */
public class PsrInfoOutputBean {

    private List<PsrInfo> psrInfos = new ArrayList<PsrInfo>();

    public List<PsrInfo> getPsrInfos() {
        return psrInfos;
    }

    public void setPsrInfos(List<PsrInfo> psrInfos) {
        this.psrInfos = psrInfos;
    }

}
