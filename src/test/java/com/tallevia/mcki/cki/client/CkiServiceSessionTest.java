package com.tallevia.mcki.cki.client;

import static org.junit.Assert.assertEquals;

import com.norsavan.App;
import com.norsavan.util.LogcatHelper;
import com.tallevia.mcki.cki.model.FlightInfo;
import com.tallevia.model.bean.ResultBean;
import com.tallevia.model.input.AcceptPsrInputBean;
import com.tallevia.model.input.BCInputBean;
import com.tallevia.model.input.CandidateInput;
import com.tallevia.model.input.DetrInputBean;
import com.tallevia.model.input.PUInputBean;
import com.tallevia.model.input.PWInvInputBean;
import com.tallevia.model.input.SeatMapInputBean;
import com.tallevia.model.output.AcceptPsrOutputBean;
import com.tallevia.model.output.BoardingCard;
import com.tallevia.model.output.CandidateOutputBean;
import com.tallevia.model.output.DetrOutPutBean;
import com.tallevia.model.output.DetrTourBean;
import com.tallevia.model.output.PUOutputBean;
import com.tallevia.model.output.PWOutputBean;
import com.tallevia.model.output.ReprintOutputBean;
import com.tallevia.model.output.SeatMapOutputBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.cki.CkiServer;

/** Check-in jobs through CkiServiceSession against the in-process service replacement. */
@RunWith(RobolectricTestRunner.class)
public class CkiServiceSessionTest {

    private CkiServer server;
    private CkiServiceSession session;
    private String date;

    @Before
    public void setUp() throws Exception {
        server = CkiServer.start(0);
        date = server.state().flightDate;
        // Requests after login carry the credentials the app stored at its own login.
        App.getInstance().getPreUtils().username.setValue("agent");
        App.getInstance().getPreUtils().userpass.setValue("agent123");
        session = CkiServiceSession.getInstance(server.serviceUrl(), false);
        assertEquals(0, session.login("agent", "agent123").getErrorCode());
    }

    @After
    public void tearDown() {
        server.stop();
        // App.onCreate starts the log dumper thread of the process-wide LogcatHelper; the next test's App starts it again.
        LogcatHelper.getInstance(App.getInstance()).stop();
    }

    private DetrTourBean lookUp(String cert, DetrOutPutBean out) {
        DetrInputBean in = new DetrInputBean();
        in.setCertificateType("NI");
        in.setCertificateNumber(cert);
        assertEquals(0, session.detr(out, in).getErrorCode());
        return out.getTickets().isEmpty() || out.getTickets().get(0).getTours().isEmpty()
                ? null : out.getTickets().get(0).getTours().get(0);
    }

    private AcceptPsrInputBean acceptInput(DetrOutPutBean ticket, DetrTourBean tour, String seat) {
        AcceptPsrInputBean in = new AcceptPsrInputBean();
        in.setAirlineCode(tour.getAirlineCode());
        in.setFlightNumber(tour.getFlightNumber());
        in.setFlightDate(date);
        in.setFlightClass(tour.getTourClass());
        in.setFromCity(tour.getFromCity());
        in.setToCity(tour.getToCity());
        in.setPassengerName(ticket.getTickets().get(0).getPassengerName());
        in.setTKTNumber(ticket.getTickets().get(0).getTKTNumber());
        in.setTourIndex(tour.getTourIndex());
        in.setSeatNumber(seat);
        return in;
    }

    /** Log in, list flights and a flight's candidates, look a passenger up, accept them and print their boarding pass. */
    @Test
    public void checkInAndPrintBoardingPass() {
        assertEquals("agent", session.getUser().getUsername());
        assertEquals("北京", session.getCityChnName("PEK"));

        List<FlightInfo> flights = new ArrayList<>();
        assertEquals(0, session.queryFlightInfo(flights, "MU", "", date, "PEK").getErrorCode());
        assertEquals(1, flights.size());
        assertEquals("MU5101", flights.get(0).getFltNum());
        assertEquals("SHA", flights.get(0).getDestCode());

        // the flight's candidates: its passengers not yet accepted
        CandidateInput wanted = new CandidateInput();
        wanted.setCarrier("MU");
        wanted.setFlightNo("5101");
        wanted.setDepDt(date);
        CandidateOutputBean candidates = new CandidateOutputBean();
        assertEquals(0, session.candidate(candidates, wanted).getErrorCode());
        assertEquals("ZHANG/SAN", candidates.bean.item.get(0).paxname);

        DetrOutPutBean ticket = new DetrOutPutBean();
        DetrTourBean tour = lookUp("110101199001011234", ticket);
        assertEquals("7812345678901", ticket.getTickets().get(0).getTKTNumber());
        assertEquals("5101", tour.getFlightNumber());

        AcceptPsrOutputBean accepted = new AcceptPsrOutputBean();
        assertEquals(0, session.acceptPsr(accepted, acceptInput(ticket, tour, "7A")).getErrorCode());
        BoardingCard card = accepted.getBoardingCard(0);
        assertEquals("7A", card.getSeatNumber());
        assertEquals("001", card.getBoardingNumber());

        BCInputBean bc = new BCInputBean();
        bc.setAirlineCode("MU");
        bc.setFlightNumber("5101");
        bc.setFlightDate(date);
        bc.setFlightClass("Y");
        bc.setFromCity("PEK");
        bc.setToCity("SHA");
        bc.setPassengerName("ZHANG/SAN");
        bc.setSeatNumber("7A");
        bc.setTKTNumber("7812345678901");
        bc.setTourIndex("1");
        ReprintOutputBean pass = new ReprintOutputBean();
        assertEquals(0, session.rePrint(pass, bc).getErrorCode());
        BoardingCard printed = pass.getBoardingCard(0);
        assertEquals("张三", printed.getPsrChnName());
        assertEquals("7A", printed.getSeatNumber());
        assertEquals("上海", printed.getArriveCityChnName());
    }

    /** Change an accepted passenger's seat, see it on the seat map, then cancel the check-in. */
    @Test
    public void changeSeatAndCancel() {
        DetrOutPutBean ticket = new DetrOutPutBean();
        DetrTourBean tour = lookUp("E12345678", ticket);
        AcceptPsrOutputBean accepted = new AcceptPsrOutputBean();
        assertEquals(0, session.acceptPsr(accepted, acceptInput(ticket, tour, "")).getErrorCode());
        BoardingCard card = accepted.getBoardingCard(0);

        PUInputBean pu = new PUInputBean();
        pu.setAirlineCode("MU");
        pu.setFlightNumber("5101");
        pu.setFlightDate(date);
        pu.setPsrClass("Y");
        pu.setFromCity("PEK");
        pu.setToCity("SHA");
        pu.setBoardingNumber(card.getBoardingNumber());
        pu.setTourIndex("1");
        pu.setTKTNumber("7812345678902");
        pu.setPassengerName("LI/SI");
        pu.setSeatNumber(card.getSeatNumber());
        pu.setMseatNumber("9D");
        PUOutputBean moved = new PUOutputBean();
        assertEquals(0, session.puPsr(moved, pu).getErrorCode());
        assertEquals("9D", moved.getBoardingCard(0).getSeatNumber());

        SeatMapInputBean sm = new SeatMapInputBean();
        sm.setAirlineCode("MU");
        sm.setFlightNumber("5101");
        sm.setFlightDate(date);
        sm.setFlightClass("Y");
        SeatMapOutputBean map = new SeatMapOutputBean();
        assertEquals(0, session.getSeatMap(map, sm).getErrorCode());
        assertEquals('.', map.getSeatRows().get(8).getSeatList().get(3).getSeatType());
        assertEquals("Y", map.getSeatRows().get(7).getEmergencyExit());

        PWInvInputBean pw = new PWInvInputBean();
        pw.setAirlineCode("MU");
        pw.setFlightNumber("5101");
        pw.setFlightDate(date);
        pw.setFlightClass("Y");
        pw.setFromCity("PEK");
        pw.setToCity("SHA");
        pw.setTKTNumber("7812345678902");
        ResultBean cancelled = session.pwPsr(new PWOutputBean(), pw);
        assertEquals(0, cancelled.getErrorCode());
        assertEquals("取消值机成功", cancelled.getErrorMsg());
        assertEquals(1, session.pwPsr(new PWOutputBean(), pw).getErrorCode());
    }

    /** A ticket whose trips are all used still comes back from the lookup, with no tours. */
    @Test
    public void ticketWithNoTripsIsKept() {
        DetrOutPutBean ticket = new DetrOutPutBean();
        assertEquals(null, lookUp("310101197001010000", ticket));
        assertEquals(1, ticket.getTickets().size());
        assertEquals("ZHAO/LIU", ticket.getTickets().get(0).getPassengerName());
    }

    /** The service's error replies come back as the result code and message. */
    @Test
    public void errorRepliesFromTheService() {
        DetrInputBean in = new DetrInputBean();
        in.setCertificateType("NI");
        in.setCertificateNumber("000000000000000000");
        ResultBean none = session.detr(new DetrOutPutBean(), in);
        assertEquals(1, none.getErrorCode());
        assertEquals("无此证件号客票", none.getErrorMsg());

        DetrOutPutBean ticket = new DetrOutPutBean();
        DetrTourBean tour = lookUp("110101199001011234", ticket);
        AcceptPsrInputBean accept = acceptInput(ticket, tour, "");
        assertEquals(0, session.acceptPsr(new AcceptPsrOutputBean(), accept).getErrorCode());
        ResultBean again = session.acceptPsr(new AcceptPsrOutputBean(), accept);
        assertEquals(2, again.getErrorCode());
        assertEquals("旅客已值机", again.getErrorMsg());

        ResultBean refused = CkiServiceSession.getInstance(server.serviceUrl(), false).login("agent", "wrong");
        assertEquals(51, refused.getErrorCode());
    }
}
