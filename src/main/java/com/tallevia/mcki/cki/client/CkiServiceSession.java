/*
 * Wraps a remote passenger and flight service behind one session object. Each operation that
 * contacts the service, except the login calls and sigin, first refuses to run without a session
 * code. It then checks and tidies its input bean, has ResultParser build a request body, and sends
 * it through the ICkiServiceClient with the session code, user name and a URL built from the
 * static base. The reply is read either as XML (ResultXml plus ResultParser) or as JSON (fastjson,
 * ResultJson or typed beans) into a caller-supplied output object, and a ResultBean reports the
 * status. Calls that reach their final step replace the session and transaction codes with the
 * ones in the reply, so a successful login or mockUser must come first, and logout empties the
 * session again. Station, city and SMTP data live in static caches that every instance shares and
 * that fill lazily on first use.
 */
package com.tallevia.mcki.cki.client;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norsavan.App;
import com.tallevia.mcki.cki.client.general.GeneralCkiServiceStub;
import com.tallevia.mcki.cki.model.CkiResponse;
import com.tallevia.mcki.cki.model.FlightInfo;
import com.tallevia.mcki.utils.Constants;
import com.tallevia.mcki.utils.ResultJson;
import com.tallevia.mcki.utils.ResultXml;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.mcki.utils.XmlUtil;
import com.tallevia.model.ErrorResult;
import com.tallevia.model.bean.ResultBean;
import com.tallevia.model.bean.SmtpHostInfo;
import com.tallevia.model.bean.Station;
import com.tallevia.model.detr.model.DetrListModel;
import com.tallevia.model.detr.model.DetrModel;
import com.tallevia.model.input.AcceptPsrInputBean;
import com.tallevia.model.input.ApiQueryInputBean;
import com.tallevia.model.input.ApiUpdateInput;
import com.tallevia.model.input.BCByBarCodeInputBean;
import com.tallevia.model.input.BCInputBean;
import com.tallevia.model.input.BoardingInputBean;
import com.tallevia.model.input.CandidateInput;
import com.tallevia.model.input.CandidateSortBean;
import com.tallevia.model.input.DetrInputBean;
import com.tallevia.model.input.FltDetailInputBean;
import com.tallevia.model.input.HbOptionsInputBean;
import com.tallevia.model.input.OpNumInputBean;
import com.tallevia.model.input.PUInputBean;
import com.tallevia.model.input.PWInvInputBean;
import com.tallevia.model.input.Pd4NameInputBean;
import com.tallevia.model.input.PsrDetailInputBean;
import com.tallevia.model.input.PsrInfoInputBean;
import com.tallevia.model.input.SeatMapInputBean;
import com.tallevia.model.input.UresInputBean;
import com.tallevia.model.output.AcceptPsrOutputBean;
import com.tallevia.model.output.ApiQueryOutputBean;
import com.tallevia.model.output.CandidateOutputBean;
import com.tallevia.model.output.DetrOutPutBean;
import com.tallevia.model.output.FltDetailOutputBean;
import com.tallevia.model.output.HbOptionsOutputBean;
import com.tallevia.model.output.OpNumOutputBean;
import com.tallevia.model.output.PUOutputBean;
import com.tallevia.model.output.PWOutBean;
import com.tallevia.model.output.PWOutputBean;
import com.tallevia.model.output.Pd4NameOutputBean;
import com.tallevia.model.output.PsrDetailOutputBean;
import com.tallevia.model.output.PsrInfoOutputBean;
import com.tallevia.model.output.RePrintBean;
import com.tallevia.model.output.ReprintOutputBean;
import com.tallevia.model.output.SCOutBean;
import com.tallevia.model.output.SeatMapOutputBean;
import com.tallevia.model.output.UserBean;
import com.tallevia.model.output.WFOutPutBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CkiServiceSession {

    /**
     * Read once when the class loads, from the system property cki.serviceUrl or else the loopback
     * default; since it is public and not final, reassigning it only affects getInstance calls
     * made afterwards with a blank URL.
     */
    public static String defaultServerURL = System.getProperty("cki.serviceUrl", "http://127.0.0.1:8090/gcki_service/services/");
    /**
     * 当前服务URL
     */
    private static String currUrl = "";

    /**
     * Holds the most recently built session; within this class only sigin reads it, for its
     * station preload.
     */
    private static CkiServiceSession instance;

    /**
     * All requests go through this client; the constructor always sets it to a
     * GeneralCkiServiceStub.
     */
    private ICkiServiceClient generalCkiService;
    /**
     * 用户
     */
    private UserBean user;

    /**
     * 会话与交易代码
     */
    private String sessionCode = "";
    /**
     * Each reply that reaches a method's final step replaces this and the session code; logout
     * clears only the session code, and pwPsr stores the reply's errorCodeM here instead.
     */
    private String txnCode = "";

    /**
     * Static station cache shared by all instances; after a fetch it is the very list the caller
     * passed to getStationList, not a copy.
     */
    private static List<Station> stationList = new ArrayList<>();
    /**
     * Static map from city code to station, filled lazily from the station list; it is also handed
     * to the acceptPsr, acceptUres, bcByBdNumber, puPsr and rePrint parsers, which get it empty if
     * no lookup has loaded it yet.
     */
    private static Map<String, Station> cityMap = new HashMap<String, Station>();
    /**
     * Keyed by station code rather than city code, and filled only by getStationByStationCode,
     * separately from cityMap.
     */
    private static Map<String, Station> stationMap = new HashMap<String, Station>();

    /**
     * Static SMTP cache; stays null until getPcSmtpInfo gets a reply with a non-blank host.
     */
    private static SmtpHostInfo pcSmtp = null;

    /**
     * Log tag for every Log.e in this class.
     */
    private static final String TAG = "CkiServiceSession";


    /**
     * private构造函数
     */
    private CkiServiceSession(boolean isMock) {
        // 当前默认使用GeneralCkiServiceStub
        generalCkiService = new GeneralCkiServiceStub();
        // ResultParser gets the application context again on every construction, so each new
        // session sets it once more.
        ResultParser.setContext(App.getInstance());
    }

    /**
     * 获取单例
     *
     * @param url    服务URL
     * @param isMock 是否mock
     */
    public static CkiServiceSession getInstance(String url, boolean isMock) {
        // Each call builds a fresh session with a blank session code and no user, and replaces the
        // stored instance; the static caches and the URL are shared, so they survive this swap.
        instance = new CkiServiceSession(isMock);
        currUrl = (null == url || "".equals(url.trim())) ? defaultServerURL : url;
        // The URL is static, so this call also changes the base for any older session object still
        // in use.
        return instance;
    }

    /**
     * 登机信息查询
     */
    public ResultBean ShaBoardingQuery(BoardingInputBean bean) {
        //1.判断是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return ErrorResult.getInstance().result(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG, true);
        // 2. 格式化输入域
        String bodyXml = ResultParser.formatShaBoardingQuery(bean);
        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_DETR, bodyXml,
                getSessionCode(), getUser().getUsername(), currUrl + Constants.ShaBoardingQuery);
        // 4. 处理返回结果
        if (response == null)
            return ErrorResult.getInstance().result(Constants.ERROR_COMMON_SERVICE_EMPTY,
                    Constants.ERROR_COMMON_SERVICE_EMPTY_MSG, true);
        // A null result code also fails the "0" comparison, so any non-zero or missing code goes
        // to ErrorResult with code 0, the reply text and flag false.
        if (!"0".equals(response.getResultCode())) {
            return ErrorResult.getInstance().result(0, response.getResultList(), false);
        } else {
            try {
                // A "0" reply with a blank body skips this block and reaches the session update at
                // the end.
                if (!StringUtils.isNullOrBlank(response.getResultList())) {
                    try {
                        // If boardingOutputBean is missing, getJSONObject gives null and the next
                        // call throws; a missing errorCodeM gives a null Integer whose unboxing
                        // throws. Either case lands in the inner catch, which returns code 12.
                        JSONObject responseobj = JSONObject.parseObject(response.getResultList()).getJSONObject("boardingOutputBean");
                        ResultBean resultBean = new ResultBean();
                        // With errorCodeM 0 the message is the whole raw reply, not errorMsgM:
                        // {"boardingOutputBean":{"errorCodeM":0}} returns code 0 with that JSON as
                        // the message, while errorCodeM 5 returns 5 with errorMsgM.
                        if (responseobj.getInteger("errorCodeM") == 0) {
                            resultBean.setErrorCode(responseobj.getInteger("errorCodeM"));
                            resultBean.setErrorMsg(response.getResultList());
                        } else {
                            resultBean.setErrorCode(responseobj.getInteger("errorCodeM"));
                            resultBean.setErrorMsg(responseobj.getString("errorMsgM"));
                        }
                        return resultBean;
                    } catch (Exception e) {
                        ResultBean resultBean = new ResultBean();
                        // Bodies that are not JSON, or that lack the expected fields, all end here
                        // with code 12 and this fixed message instead of a parse error.
                        resultBean.setErrorCode(12);
                        resultBean.setErrorMsg("暂无相关信息");
                        return resultBean;
                    }
                }
            } catch (Exception e) {
                // Only failures outside the inner try reach this outer catch; the reply text goes
                // back through ErrorResult unchanged.
                Log.e(TAG, "error", e);
                return ErrorResult.getInstance().result(0, response.getResultList(), false);
            }
        }

        // 5. 返回成功
        txnCode = response.getTxnCode();
        // Only a "0" reply with a blank body gets here; a parsed body returns earlier, so the
        // session and transaction codes stay as they were.
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * 接受乘客
     */
    public ResultBean acceptPsr(AcceptPsrOutputBean result, AcceptPsrInputBean inputPrams) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return new ResultBean(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG);

        // All nine fields listed must be non-blank; one gap returns the parameter error before any
        // body is built or sent.
        if (StringUtils.isNullOrBlank(inputPrams.getAirlineCode())
                || StringUtils.isNullOrBlank(inputPrams.getFlightNumber())
                || StringUtils.isNullOrBlank(inputPrams.getFlightDate())
                || StringUtils.isNullOrBlank(inputPrams.getFlightClass())
                || StringUtils.isNullOrBlank(inputPrams.getFromCity())
                || StringUtils.isNullOrBlank(inputPrams.getToCity())
                || StringUtils.isNullOrBlank(inputPrams.getPassengerName())
                || StringUtils.isNullOrBlank(inputPrams.getTKTNumber())
                || StringUtils.isNullOrBlank(inputPrams.getTourIndex())) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER, Constants.ERROR_COMMON_PARAMETER_MSG);
        }
        // The optional fields are run through convertNullToBlank before formatting; the SNoption
        // and Xbp checks below then act on those values.
        inputPrams.setSeatNumber(StringUtils.convertNullToBlank(inputPrams.getSeatNumber()));
        inputPrams.setFFPAirlineCode(StringUtils.convertNullToBlank(inputPrams.getFFPAirlineCode()));
        inputPrams.setFFPCardNumber(StringUtils.convertNullToBlank(inputPrams.getFFPCardNumber()));
        inputPrams.setCertificateType(StringUtils.convertNullToBlank(inputPrams.getCertificateType()));
        inputPrams.setCertificateNumber(StringUtils.convertNullToBlank(inputPrams.getCertificateNumber()));
        inputPrams.setIsGroup(StringUtils.convertNullToBlank(inputPrams.getIsGroup()));
        inputPrams.setChd(StringUtils.convertNullToBlank(inputPrams.getChd()));
        inputPrams.setPsm(StringUtils.convertNullToBlank(inputPrams.getPsm()));
        inputPrams.setXbp(StringUtils.convertNullToBlank(inputPrams.getXbp()));
        inputPrams.setSNoption(StringUtils.convertNullToBlank(inputPrams.getSNoption()));
        inputPrams.setDeptTime(StringUtils.convertNullToBlank(inputPrams.getDeptTime()));
        inputPrams.setGender(StringUtils.convertNullToBlank(inputPrams.getGender()));
        inputPrams.setHostNbr(StringUtils.convertNullToBlank(inputPrams.getHostNbr()));

        inputPrams.setSNoption(StringUtils.convertNullToBlank(inputPrams.getSNoption()));
        // A non-blank SNoption other than Y, N or X is forced to N: "Z" becomes "N", "Y" stays
        // "Y", and a blank value stays blank.
        if (!StringUtils.isBlank(inputPrams.getSNoption())) {
            if (!inputPrams.getSNoption().equals("Y") && !inputPrams.getSNoption().equals("N") && !inputPrams.getSNoption().equals("X")) {
                inputPrams.setSNoption("N");
            }
        }
        inputPrams.setXbp(StringUtils.convertNullToBlank(inputPrams.getXbp()));
        // A non-blank Xbp survives only when it is exactly "XBP"; any other value, such as "xbp",
        // becomes the empty string.
        if (!StringUtils.isBlank(inputPrams.getXbp())) {
            if (!inputPrams.getXbp().equals("XBP")) {
                inputPrams.setXbp("");
            }
        }

        // 2. 格式化输入域
        String bodyXml = ResultParser.formatAcceptPsr(inputPrams);

        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_ACCEPT_PSR, bodyXml, getSessionCode(),
                getUser().getUsername(), currUrl + Constants.SERVICE_ACCEPT_PSR);

        // 4. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            // The result code must parse as a long: text such as "E1", or a null code, makes
            // Long.parseLong throw NumberFormatException to the caller instead of returning a
            // ResultBean.
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            try {
                // ResultJson fills the caller's result and gets the static cityMap, which may
                // still be empty if no station lookup has run in this process.
                ResultJson.parseAcceptPsr(response.getResultList(), result, cityMap);
            } catch (Exception e) {
                try {
                    if (!StringUtils.isNullOrBlank(response.getResultList()))
                        if (response.getResultList().contains("acceptPsrOutputBean")) {
                            // When the normal parse fails, a body that names acceptPsrOutputBean
                            // gives its own errorCodeM and errorMsgM. A missing field or
                            // unreadable JSON throws here, is swallowed, and falls through to the
                            // generic parse error.
                            JSONObject acceptPsrOutputBean = JSONObject.parseObject(response.getResultList()).getJSONObject("acceptPsrOutputBean");
                            int errorCodeM = acceptPsrOutputBean.getInteger("errorCodeM");
                            String errorMsgM = acceptPsrOutputBean.getString("errorMsgM");
                            return new ResultBean(errorCodeM, errorMsgM);
                        }
                } catch (Exception e1) {
                }
                // Reached for a blank body, a body without acceptPsrOutputBean, or a fallback that
                // itself failed.
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }
        }

        // 5. 返回成功
        txnCode = response.getTxnCode();
        // Session and transaction codes move to the reply's values only after a successful parse.
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * 接收乘客（URES）
     */
    public ResultBean acceptUres(AcceptPsrOutputBean result, UresInputBean inputPrams) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return new ResultBean(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG);

        // All ten fields must be non-blank, including the old airline, flight number and class;
        // unlike acceptPsr, nothing is normalised afterwards.
        if (StringUtils.isNullOrBlank(inputPrams.getAirlineCode())
                || StringUtils.isNullOrBlank(inputPrams.getFlightNumber())
                || StringUtils.isNullOrBlank(inputPrams.getFlightDate())
                || StringUtils.isNullOrBlank(inputPrams.getFlightClass())
                || StringUtils.isNullOrBlank(inputPrams.getFromCity())
                || StringUtils.isNullOrBlank(inputPrams.getToCity())
                || StringUtils.isNullOrBlank(inputPrams.getTKTNumber())
                || StringUtils.isNullOrBlank(inputPrams.getOldFlightClass())
                || StringUtils.isNullOrBlank(inputPrams.getOldFlightNumber())
                || StringUtils.isNullOrBlank(inputPrams.getOldAirlineCode())) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER, Constants.ERROR_COMMON_PARAMETER_MSG);
        }

        // 2. 格式化输入域
        String bodyXml = ResultParser.formatAcceptUres(inputPrams);

        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_ACCEPT_URES, bodyXml, getSessionCode(),
                getUser().getUsername(), currUrl);

        // 4. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            // The same numeric rule as in acceptPsr applies: a non-numeric or null code throws
            // NumberFormatException.
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            try {
                // Unlike acceptPsr, this reply is read as XML through ResultXml and the shared
                // parseAcceptPsr, into the same output bean type and with the same cityMap.
                ResultParser.parseAcceptPsr(new ResultXml(response.getResultList()), result, cityMap);
            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }
        }

        // 5. 返回成功
        txnCode = response.getTxnCode();
        // Reached only when the XML parse succeeds.
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * The request is sent under the service name SERVICE_API_MOD, but to a URL ending in
     * SERVICE_API_QEY; the JSON reply fills the caller's result.
     */
    public ResultBean apiInfoQuery(ApiQueryInputBean input, ApiQueryOutputBean result) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return new ResultBean(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG);
        // 2. 格式化输入域
        String bodyXml = ResultParser.formatApiQuery(input);
        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_API_MOD, bodyXml, getSessionCode(),
                getUser().getUsername(), currUrl + Constants.SERVICE_API_QEY);
        // 4. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            // A non-zero code returns that code with the raw reply as the message; a non-numeric
            // code throws NumberFormatException.
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            try {
                // Success fills result in place; the returned ResultBean carries no data of its
                // own.
                ResultJson.parseApiInfoQuery(response.getResultList(), result);
            } catch (Exception e) {
                // Fallback when the JSON parser rejects the body. An embedded
                // mckiApiQueryOutputBean returns its own code and message. Any exception while
                // reading it falls through to the generic parse error.
                if (!StringUtils.isNullOrBlank(response.getResultList())) {
                    if (response.getResultList().contains("mckiApiQueryOutputBean")) {
                        try {
                            JSONObject mckiApiQueryOutputBean = JSONObject.parseObject(response.getResultList()).getJSONObject("mckiApiQueryOutputBean");
                            String errorMsgM = mckiApiQueryOutputBean.getString("errorMsgM");
                            int errorCodeM = mckiApiQueryOutputBean.getInteger("errorCodeM");
                            return new ResultBean(errorCodeM, errorMsgM);
                        } catch (Exception ee) {
                        }
                    }
                }
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }
        }
        // 5. 返回成功
        txnCode = response.getTxnCode();
        // Reached only after ResultJson accepts the body.
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * The update body comes from the formatDetr overload that takes an ApiUpdateInput. Whatever
     * the code, the service's code and reply text come back as they are: a "0" reply returns code
     * 0 with the body as its message. No parsing is done, and the session and transaction codes
     * are never updated.
     */
    public ResultBean apiModify(ApiUpdateInput input) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return new ResultBean(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG);
        // 2. 格式化输入域
        String bodyXml = ResultParser.formatDetr(input);

        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_API_UPD, bodyXml, getSessionCode(),
                getUser().getUsername(), currUrl + Constants.SERVICE_API_UPD);

        // 4. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            // Long.parseLong throws on a non-numeric or null code, on either branch.
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        }
    }

    /**
     * 根据登机号查询乘客
     */
    public ResultBean bcByBdNumber(ReprintOutputBean result, BCByBarCodeInputBean inputPrams) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return new ResultBean(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG);
        // Airline, flight number, boarding number, date, class and departure city must all be
        // non-blank.
        if (StringUtils.isNullOrBlank(inputPrams.getAirlineCode())
                || StringUtils.isNullOrBlank(inputPrams.getFlightNumber())
                || StringUtils.isNullOrBlank(inputPrams.getBoardingNumber())
                || StringUtils.isNullOrBlank(inputPrams.getFlightDate())
                || StringUtils.isNullOrBlank(inputPrams.getFlightClass())
                || StringUtils.isNullOrBlank(inputPrams.getFromCity())) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER, Constants.ERROR_COMMON_PARAMETER_MSG);
        }

        // 2. 格式化输入域
        String bodyXml = ResultParser.formatDetr(inputPrams);
        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_DETR_BN, bodyXml, getSessionCode(),
                getUser().getUsername(), currUrl);

        // 4. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            // The non-numeric-code rule of the other XML calls applies here too.
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            try {
                // The boarding-number lookup reuses the reprint XML parser, filling a
                // ReprintOutputBean with the static cityMap.
                ResultParser.parseRePrint(new ResultXml(response.getResultList()), result, cityMap);
            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }
        }

        // 5. 返回成功
        txnCode = response.getTxnCode();
        // Session and transaction codes move only after the XML parse succeeds.
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * Fetches candidate passengers through the SERVICE_DETR service name at the candidatePassenger
     * URL; errors go through ErrorResult, as in the other JSON-style calls.
     */
    public ResultBean candidate(CandidateOutputBean result, CandidateInput inputPrams) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return ErrorResult.getInstance().result(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG, true);
        // 2. 格式化输入域
        String bodyXml = ResultParser.formatCandidate(inputPrams);
        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_DETR, bodyXml, getSessionCode(),
                getUser().getUsername(), currUrl + Constants.candidatePassenger);
        // 4. 处理返回结果
        if (response == null)
            return ErrorResult.getInstance().result(Constants.ERROR_COMMON_SERVICE_EMPTY,
                    Constants.ERROR_COMMON_SERVICE_EMPTY_MSG, true);
        // A null or non-zero code returns the reply text through ErrorResult with code 0.
        if (!"0".equals(response.getResultCode())) {
            return ErrorResult.getInstance().result(0, response.getResultList(), false);
        } else {
            try {
                if (!StringUtils.isNullOrBlank(response.getResultList())) {
                    // The reply is mapped onto a new CandidateOutputBean, whose bean the caller's
                    // result takes. Its code and errorMsgM are returned whatever the code is,
                    // including zero.
                    CandidateOutputBean parsed = JSONObject.parseObject(response.getResultList(), CandidateOutputBean.class);
                    result.bean = parsed.bean;
                    ResultBean resultBean = new ResultBean();
                    resultBean.setErrorCode(parsed.bean.errorCodeM);
                    resultBean.setErrorMsg(parsed.bean.errorMsgM);
                    return resultBean;
                }
            } catch (Exception e) {
                // Unreadable JSON, or a reply whose bean is missing so that parsed.bean is null,
                // lands here and returns the raw text.
                Log.e(TAG, "error", e);
                return ErrorResult.getInstance().result(0, response.getResultList(), false);
            }
        }

        // 5. 返回成功
        txnCode = response.getTxnCode();
        // Only a "0" reply with a blank body gets here.
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * Follows the same pattern as ShaBoardingQuery, but reads candidateOutputBean and posts to the
     * CandidateSort URL.
     */
    public ResultBean candidateSort(CandidateInput inputPrams) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return ErrorResult.getInstance().result(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG, true);
        // 2. 格式化输入域
        String bodyXml = ResultParser.formatCandidateSort(inputPrams);
        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_DETR, bodyXml, getSessionCode(),
                getUser().getUsername(), currUrl + Constants.CandidateSort);
        // 4. 处理返回结果
        if (response == null)
            return ErrorResult.getInstance().result(Constants.ERROR_COMMON_SERVICE_EMPTY,
                    Constants.ERROR_COMMON_SERVICE_EMPTY_MSG, true);
        if (!"0".equals(response.getResultCode())) {
            return ErrorResult.getInstance().result(0, response.getResultList(), false);
        } else {
            try {
                if (!StringUtils.isNullOrBlank(response.getResultList())) {
                    try {
                        // A missing candidateOutputBean or errorCodeM throws, and the inner catch
                        // turns it into code 12.
                        JSONObject responseobj = JSONObject.parseObject(response.getResultList()).getJSONObject("candidateOutputBean");
                        ResultBean resultBean = new ResultBean();
                        // With a zero code the message is the full raw reply; otherwise it is
                        // errorMsgM.
                        if (responseobj.getInteger("errorCodeM") == 0) {
                            resultBean.setErrorCode(responseobj.getInteger("errorCodeM"));
                            resultBean.setErrorMsg(response.getResultList());
                        } else {
                            resultBean.setErrorCode(responseobj.getInteger("errorCodeM"));
                            resultBean.setErrorMsg(responseobj.getString("errorMsgM"));
                        }
                        return resultBean;
                    } catch (Exception e) {
                        ResultBean resultBean = new ResultBean();
                        resultBean.setErrorCode(12);
                        resultBean.setErrorMsg("暂无相关信息");
                        return resultBean;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return ErrorResult.getInstance().result(0, response.getResultList(), false);
            }
        }
        // 5. 返回成功
        txnCode = response.getTxnCode();
        // Reached only with a "0" code and a blank body.
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * DETR 出行信息获取
     */
    public ResultBean detr(DetrOutPutBean result, DetrInputBean inputPrams) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return ErrorResult.getInstance().result(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG, true);
        // Only the certificate type and number are required here; every other field of the input
        // bean is optional.
        if (StringUtils.isNullOrBlank(inputPrams.getCertificateType())
                || StringUtils.isNullOrBlank(inputPrams.getCertificateNumber())) {
            return ErrorResult.getInstance().result(Constants.ERROR_COMMON_PARAMETER,
                    Constants.ERROR_COMMON_PARAMETER_MSG, true);
        }

        // isGroup is the only field normalised before formatting.
        inputPrams.setIsGroup(StringUtils.convertNullToBlank(inputPrams.getIsGroup()));
        // 2. 格式化输入域
        String bodyXml = ResultParser.formatDetr(inputPrams);

        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_DETR, bodyXml, getSessionCode(),
                getUser().getUsername(), currUrl + Constants.SERVICE_DETR);

        // 4. 处理返回结果
        if (response == null)
            return ErrorResult.getInstance().result(Constants.ERROR_COMMON_SERVICE_EMPTY,
                    Constants.ERROR_COMMON_SERVICE_EMPTY_MSG, true);

        // Unlike the XML calls, a failing code is not parsed as a number; the text goes back
        // through ErrorResult with code 0.
        if (!"0".equals(response.getResultCode())) {
            return ErrorResult.getInstance().result(0, response.getResultList(), false);

        } else {
            try {
                // Parsing happens only when the body contains the literal prefix
                // {"mckiDetrOutputBean":{". A body without it leaves result untouched and still
                // counts as success below. A null body makes contains throw, which the catch
                // reports.
                if (response.getResultList().contains("{\"mckiDetrOutputBean\":{\"")) {
                    // A body containing "tours":[ is read as a DetrListModel and passed in the
                    // first slot; any other body is read as a single DetrModel in the second slot,
                    // with null filling the unused slot.
                    if (response.getResultList().contains("\"tours\":[")) {
                        DetrListModel model = JSONObject.parseObject(response.getResultList(), DetrListModel.class);
                        ResultParser.parseDetr(model, null, result);
                    } else {
                        DetrModel model = JSONObject.parseObject(response.getResultList(), DetrModel.class);
                        ResultParser.parseDetr(null, model, result);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return ErrorResult.getInstance().result(0, response.getResultList(), false);
            }
        }
        // 5. 返回成功
        txnCode = response.getTxnCode();
        // Reached when parsing succeeds or when the body lacks the expected prefix.
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * DETR 出行信息获取
     */
    public ResultBean detrByBoardingNoOrSeatNo(DetrOutPutBean result, String airlineCode, String flightNumber,
                                               String flightDate, String deptCityCode, String boardingNumber, String seatNo) {

        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return new ResultBean(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG);
        // Airline, flight number, date and departure city must be present before the either-or
        // check below.
        if (StringUtils.isNullOrBlank(airlineCode) || StringUtils.isNullOrBlank(flightNumber)
                || StringUtils.isNullOrBlank(flightDate) || StringUtils.isNullOrBlank(deptCityCode)) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER, Constants.ERROR_COMMON_PARAMETER_MSG);
        }
        // At least one of the boarding number and the seat number must be given; with both blank
        // the call returns code 7 and its fixed message.
        if (StringUtils.isNullOrBlank(boardingNumber) && StringUtils.isNullOrBlank(seatNo)) {
            return new ResultBean(7, "登机号或者座位号必须输入其中一个参数");
        }

        // 2. 格式化输入域
        String bodyXml = ResultParser.formatDetr(airlineCode, flightNumber, flightDate, deptCityCode, boardingNumber,
                seatNo);

        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_DETR_BN, bodyXml, getSessionCode(),
                getUser().getUsername(), currUrl);

        // 4. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            try {
                // This variant reads an XML reply through the ResultXml overload of parseDetr,
                // unlike detr, which reads JSON.
                ResultParser.parseDetr(new ResultXml(response.getResultList()), result);
            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }
        }

        // 5. 返回成功
        txnCode = response.getTxnCode();
        // Session and transaction codes move only after the XML parse succeeds.
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * 根据三字码获取城市名称
     */
    public String getCityChnName(String code) {
        // The city map fills lazily on first use. getStationList needs a session, so before login
        // the station list stays empty, the map stays empty and every lookup returns "". It then
        // tries again on the next call.
        if (cityMap.size() == 0) {
            List<Station> stations = new ArrayList<Station>();
            getStationList(stations);
            cityMap.clear();
            // When two stations share a city code, the later one in the list replaces the earlier
            // in the map.
            for (Station station : stations)
                cityMap.put(station.getCityCode(), station);
        }

        Station thisStation = cityMap.get(code);
        // An unknown code, or a station with no city name, yields "" or the stored name rather
        // than null only in the first case.
        return thisStation != null ? thisStation.getCityName() : "";
    }

    /**
     * Returns the static base URL that getInstance last set, shared by every instance.
     */
    public String getCurrUrl() {
        return currUrl;
    }

    public ResultBean getFltDetail(FltDetailOutputBean result, FltDetailInputBean inputPrams) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return new ResultBean(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG);

        // Airline, flight number, date and departure city are required.
        if (StringUtils.isNullOrBlank(inputPrams.getAirlineCode())
                || StringUtils.isNullOrBlank(inputPrams.getFlightNumber())
                || StringUtils.isNullOrBlank(inputPrams.getFlightDate())
                || StringUtils.isNullOrBlank(inputPrams.getFromCity())) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER, Constants.ERROR_COMMON_PARAMETER_MSG);
        }

        // 2. 格式化输入域
        String bodyXml = ResultParser.formatGetFltDetail(inputPrams);

        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_FLIGHT_DETAIL, bodyXml,
                getSessionCode(), getUser().getUsername(), currUrl);

        // 4. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            try {
                ResultParser.parseGetFltDetail(new ResultXml(response.getResultList()), result);
            } catch (Exception e) {
                // A blank reply body gets the flight-detail status error instead of the generic
                // parse error; any other parse failure is logged and reported as a parse error.
                if (StringUtils.isNullOrBlank(response.getResultList()))
                    return new ResultBean(Constants.ERROR_STATUS_FLIT_DETAIL, Constants.ERROR_STATUS_FLIT_DETAIL_MSG);

                Log.e(TAG, "error", e);
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }
        }
        // 5. 返回成功
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * Sends the OpNum input without any field checks; only the session guard applies.
     */
    public ResultBean getOpNum(OpNumOutputBean result, OpNumInputBean inputPrams) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return new ResultBean(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG);

        // 2. 格式化输入域
        String bodyXml = ResultParser.formatOpNum(inputPrams);

        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_OP_NUM, bodyXml, getSessionCode(),
                getUser().getUsername(), currUrl);

        // 4. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            try {
                // The XML reply fills the caller's OpNumOutputBean.
                ResultParser.parseOpNum(new ResultXml(response.getResultList()), result);
            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }
        }

        // 5. 返回成功
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * After the first successful fetch, the cached settings are copied into the caller's object
     * field by field and the service is not called again; the session check still runs first.
     */
    public ResultBean getPcSmtpInfo(SmtpHostInfo smtpHost) {
        // 1. 判断是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return new ResultBean(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG);

        // 2. 判断是否有配置
        if (pcSmtp != null) {
            // All six fields are copied from the cache, so the caller's object shares no reference
            // with it.
            smtpHost.setHost(pcSmtp.getHost());
            smtpHost.setNeedAuth(pcSmtp.isNeedAuth());
            smtpHost.setUser(pcSmtp.getUser());
            smtpHost.setPwd(pcSmtp.getPwd());
            smtpHost.setSenderEmail(pcSmtp.getSenderEmail());
            smtpHost.setSubject(pcSmtp.getSubject());
            return new ResultBean();
        }

        // 3. 调用GeneralCkiService
        String xmlBody = XmlUtil.getEmptyXml();
        // The request body is empty because the SMTP settings need no input.
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_PCCKI_SMTP, xmlBody, getSessionCode(),
                getUser().getUsername(), currUrl);

        // 4. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            try {
                // The parser writes into the caller's object; that same object then becomes the
                // cache, so later changes the caller makes to it show in later calls.
                ResultParser.parseSmtpInfo(new ResultXml(response.getResultList()), smtpHost);
                // A reply with a blank host is not cached, so the next call asks the service
                // again.
                if (!StringUtils.isNullOrBlank(smtpHost.getHost()))
                    pcSmtp = smtpHost;
            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }
        }

        // 5. 返回成功
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * 根据姓名查询乘客
     */
    public ResultBean getPsrDetailByName(PsrDetailOutputBean result, PsrDetailInputBean inputPrams) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return new ResultBean(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG);
        // Airline, flight number, passenger name, date, class and departure city are required.
        if (StringUtils.isNullOrBlank(inputPrams.getAirlineCode())
                || StringUtils.isNullOrBlank(inputPrams.getFlightNumber())
                || StringUtils.isNullOrBlank(inputPrams.getPassengerName())
                || StringUtils.isNullOrBlank(inputPrams.getFlightDate())
                || StringUtils.isNullOrBlank(inputPrams.getFlightClass())
                || StringUtils.isNullOrBlank(inputPrams.getFromCity())) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER, Constants.ERROR_COMMON_PARAMETER_MSG);
        }
        // 2. 格式化输入域
        String bodyXml = ResultParser.formatPrintPsr(inputPrams);
        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_DETR_NAME, bodyXml, getSessionCode(),
                getUser().getUsername(), currUrl);

        // 4. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            try {
                // The name lookup reuses the print-passenger XML parser to fill the
                // PsrDetailOutputBean.
                ResultParser.parsePrintPsr(new ResultXml(response.getResultList()), result);
            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }
        }

        // 5. 返回成功
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * Sends the PsrInfo input without field checks; the XML reply fills result through
     * ParsePsrInfo.
     */
    public ResultBean getPsrInfo(PsrInfoOutputBean result, PsrInfoInputBean inputPrams) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return new ResultBean(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG);

        // 2. 格式化输入域
        String bodyXml = ResultParser.formatPsrInfo(inputPrams);

        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_PSR_INFO, bodyXml, getSessionCode(),
                getUser().getUsername(), currUrl);

        // 4. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            try {
                // A parse failure is logged and reported as the generic parse error.
                ResultParser.ParsePsrInfo(new ResultXml(response.getResultList()), result);
            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }
        }

        // 5. 返回成功
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    public ResultBean getSeatMap(SeatMapOutputBean result, SeatMapInputBean inputPrams) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return new ResultBean(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG);

        // Airline, date, class and flight number are required, but the departure city is not.
        if (StringUtils.isNullOrBlank(inputPrams.getAirlineCode())
                || StringUtils.isNullOrBlank(inputPrams.getFlightDate())
                || StringUtils.isNullOrBlank(inputPrams.getFlightClass())
                || StringUtils.isNullOrBlank(inputPrams.getFlightNumber())) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER, Constants.ERROR_COMMON_PARAMETER_MSG);
        }
        // A blank departure city is sent as the empty string.
        if (StringUtils.isNullOrBlank(inputPrams.getFromCity()))
            inputPrams.setFromCity("");

        // 2. 格式化输入域
        String bodyXml = ResultParser.formatGetSeatMap(inputPrams);

        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_GET_SEAT_MAP, bodyXml,
                getSessionCode(), getUser().getUsername(), currUrl + Constants.SERVICE_GET_SEAT_MAP);

        // 4. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            try {
                // The seat map reply is read as JSON by ResultJson, though a failure still reports
                // the XML parse error code.
                ResultJson.parseGetSeatMap(response.getResultList(), result);
            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }
        }

        // 5. 返回成功
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * 获取SessionCode
     */
    public String getSessionCode() {
        // Blank before login and after logout; every guarded operation checks this value first.
        return sessionCode;
    }

    /**
     * 根据三字码获取station
     */
    public Station getStationByCityCode(String code) {
        // Fills cityMap lazily in the same way as getCityChnName, so a call before login leaves
        // the map empty and returns null.
        if (cityMap.size() == 0) {
            List<Station> stations = new ArrayList<Station>();
            getStationList(stations);
            cityMap.clear();
            for (Station station : stations)
                cityMap.put(station.getCityCode(), station);
        }
        // Returns null for an unknown code, unlike getCityChnName, which returns "".
        return cityMap.get(code);
    }

    /**
     * 根据机场三字码获取station
     */
    public Station getStationByStationCode(String code) {
        // Builds the station-code map lazily from the same cached station list. Each station lands
        // in both maps only if both lookup methods have run.
        if (stationMap.size() == 0) {
            List<Station> stations = new ArrayList<Station>();
            getStationList(stations);
            stationMap.clear();
            for (Station station : stations)
                stationMap.put(station.getStationCode(), station);
        }

        return stationMap.get(code);
    }

    /**
     * Answers from the static cache when it holds stations. Otherwise it fetches with an empty
     * body and fills the caller's list, which then becomes the cache. An empty reply is not
     * cached, so each call asks again.
     */
    public ResultBean getStationList(List<Station> result) {
        // 1. 判断是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return new ResultBean(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG);

        // 2. 判断是否有缓存
        if (stationList != null && stationList.size() > 0) {
            // When the caller passes the cache list itself, clearing it first would empty both and
            // lose the data, so the copy is skipped.
            if (result != stationList) {
                // Other lists are cleared and refilled, so anything the caller had in them is
                // replaced.
                result.clear();
                result.addAll(stationList);
            }
            return new ResultBean();
        }

        // 3. 调用GeneralCkiService
        String xmlBody = XmlUtil.getEmptyXml();
        // Before the cache is filled, every call costs a service round trip.
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_STA_INFO, xmlBody, getSessionCode(),
                getUser().getUsername(), currUrl);

        // 4. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            try {
                // A parse that throws partway may leave result partly filled, but the cache is not
                // set in that case.
                ResultParser.parseStationInfo(new ResultXml(response.getResultList()), result);
                // The list itself becomes the cache, not a copy, so later edits the caller makes
                // show in every later lookup.
                if (result != null && result.size() > 0)
                    stationList = result;
            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }
        }

        // 5. 返回成功
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * 获取txnCode
     */
    public String getTxnCode() {
        // Returns the transaction code of the last reply that reached a final step; after pwPsr it
        // holds that reply's errorCodeM as text.
        return txnCode;
    }

    /**
     * 获取User
     */
    public UserBean getUser() {
        // Null until login or mockUser; every request sender reads the user name from it, so it
        // has to be set before them.
        return user;
    }

    /**
     * 获取天气信息
     */
    public ResultBean getWeather(WFOutPutBean weatherResult, String cityCode) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return new ResultBean(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG);
        // Only the city code is required; it alone makes up the request body.
        if (StringUtils.isNullOrBlank(cityCode)) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER, Constants.ERROR_COMMON_PARAMETER_MSG);
        }

        // 2. 格式化输入域
        String bodyXml = ResultParser.formatWeather(cityCode);

        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_WEATHER, bodyXml, getSessionCode(),
                getUser().getUsername(), currUrl);

        // 4. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            try {
                // The XML reply fills the caller's WFOutPutBean.
                ResultParser.parseWeather(new ResultXml(response.getResultList()), weatherResult);
            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }
        }
        // 5. 返回成功
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * 用户登录
     */
    public ResultBean login(String username, String password) {
        // 1. 判断参数
        if (StringUtils.isNullOrBlank(username) || StringUtils.isNullOrBlank(password))
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER, Constants.ERROR_COMMON_PARAMETER_MSG);

        // 2. 格式化输入域
        String bodyXml = ResultParser.formatLogin(username, password, "false");

        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_LOGIN, bodyXml, "", username,
                currUrl + Constants.SERVICE_LOGIN);

        // 4. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            // A refused login with a non-zero numeric code returns that code and the reply text; a
            // non-numeric code throws.
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            try {
                // Login needs no prior session: the request goes out with an empty session code
                // and the username it was given.
                UserBean parsed = ResultParser.parseUser(new ResultXml(response.getResultList()));
                if (parsed == null) // no user row: the service refused the login
                    return new ResultBean(Constants.ERROR_COMMON_LOGIN, Constants.ERROR_COMMON_LOGIN_MSG);
                // The user is replaced only when the reply parses into a user.
                user = parsed;
            } catch (Exception e) {
                // A reply that cannot be read as XML leaves the previous user and session in
                // place.
                Log.e(TAG, "error", e);
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }
        }

        // 5. 返回成功
        txnCode = response.getTxnCode();
        // The session code must be set before the station preload below, because that preload goes
        // through getStationList, which refuses to run without one. The city code passed there is
        // only a trigger, and its result is discarded.
        sessionCode = response.getSessionCode();
        //同步加载全国所有城市
        getStationByCityCode("XIY");
        // Success is reported even when the station preload fails, since its outcome is not
        // checked.
        return new ResultBean();
    }

    /**
     * 用户登录（已在其他地方登录，将登录踢掉并在本地登录）
     */
    public ResultBean loginByKickout(String username, String password) {
        // 1. 判断参数
        if (StringUtils.isNullOrBlank(username) || StringUtils.isNullOrBlank(password))
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER, Constants.ERROR_COMMON_PARAMETER_MSG);

        // 2. 格式化输入域
        String bodyXml = ResultParser.formatLogin(username, password, "true");

        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_LOGIN, bodyXml, "", username,
                currUrl);

        // 4. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            try {
                // This follows the same flow as login, but the login body carries "true" in place
                // of "false", and the URL is the bare base without the SERVICE_LOGIN suffix.
                UserBean parsed = ResultParser.parseUser(new ResultXml(response.getResultList()));
                if (parsed == null) // no user row: the service refused the login
                    return new ResultBean(Constants.ERROR_COMMON_LOGIN, Constants.ERROR_COMMON_LOGIN_MSG);
                user = parsed;
            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }
        }

        // 5. 返回成功
        txnCode = response.getTxnCode();
        // As in login, the session code has to be in place before the station preload can run.
        sessionCode = response.getSessionCode();
        //同步加载全国所有城市
        getStationByCityCode("XIY");
        return new ResultBean();
    }

    /**
     * 用户注销
     */
    public ResultBean logout() {
        // 1. 判断是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return new ResultBean(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG);

        // 2. 调用GeneralCkiService
        String xmlBody = XmlUtil.getEmptyXml();
        // user is read directly here; the session guard above does not check that a user exists.
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_LOGOUT, xmlBody, sessionCode,
                user.getUsername(), currUrl);

        // 3. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            // On a failing code the session stays open and nothing is cleared.
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        }

        // 4. 返回成功
        txnCode = response.getTxnCode();
        // Emptying the session code makes every guarded operation return the session error. The
        // user, transaction code and static caches are kept.
        sessionCode = "";
        return new ResultBean();
    }

    /**
     * Sets up a local user with the given stations and airlines and no contact with the service.
     * The non-blank session code "1" lets every session guard pass.
     */
    public void mockUser(String stations, String airlines) {
        user = new UserBean();
        user.setStations(stations);
        user.setAirlines(airlines);

        // The session code set here is replaced as soon as a real reply reaches a final step.
        sessionCode = "1";
    }

    /**
     * forceFlag goes only into the request body. Errors and replies follow the same JSON pattern
     * as candidate, using the Pd4NameQuery URL.
     */
    public ResultBean pd4name(Pd4NameOutputBean result, Pd4NameInputBean
            inputPrams, boolean forceFlag) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return ErrorResult.getInstance().result(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG, true);
        // 2. 格式化输入域
        String bodyXml = ResultParser.formatPd4name(inputPrams, forceFlag);
        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_DETR, bodyXml, getSessionCode(),
                getUser().getUsername(), currUrl + Constants.Pd4NameQuery);
        // 4. 处理返回结果
        if (response == null)
            return ErrorResult.getInstance().result(Constants.ERROR_COMMON_SERVICE_EMPTY,
                    Constants.ERROR_COMMON_SERVICE_EMPTY_MSG, true);

        // A null or non-zero code returns the reply text through ErrorResult with code 0.
        if (!"0".equals(response.getResultCode())) {
            return ErrorResult.getInstance().result(0, response.getResultList(), false);
        } else {
            try {
                if (!StringUtils.isNullOrBlank(response.getResultList())) {
                    // A body without pd4NameOutputBean leaves that field null; the next line then
                    // throws, and the catch reports the raw text.
                    Pd4NameOutputBean parsed = JSONObject.parseObject(response.getResultList(), Pd4NameOutputBean.class);
                    ResultBean resultBean = new ResultBean();
                    resultBean.setErrorCode(parsed.pd4NameOutputBean.errorCodeM);
                    // With a zero code the message is the whole raw reply; any other code uses
                    // errorMsgM. For example, errorCodeM 2 returns 2 with errorMsgM.
                    String errorMsgM = parsed.pd4NameOutputBean.errorCodeM == 0 ? response.getResultList() : parsed.pd4NameOutputBean.errorMsgM;
                    resultBean.setErrorMsg(errorMsgM);
                    return resultBean;
                }
            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return ErrorResult.getInstance().result(0, response.getResultList(), false);
            }
        }
        // 5. 返回成功
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        // Only a "0" code with a blank body reaches the session update.
        return new ResultBean();
    }

    /**
     * All eight listed fields, including the host number and seat number, must be non-blank before
     * the options are requested.
     */
    public ResultBean preHbpuOptions(HbOptionsOutputBean result, HbOptionsInputBean inputPrams) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return new ResultBean(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG);
        if (StringUtils.isNullOrBlank(inputPrams.getAirlineCode())
                || StringUtils.isNullOrBlank(inputPrams.getFlightNumber())
                || StringUtils.isNullOrBlank(inputPrams.getFlightDate())
                || StringUtils.isNullOrBlank(inputPrams.getCabin())
                || StringUtils.isNullOrBlank(inputPrams.getDeptCity())
                || StringUtils.isNullOrBlank(inputPrams.getDestCity())
                || StringUtils.isNullOrBlank(inputPrams.getHostNumber())
                || StringUtils.isNullOrBlank(inputPrams.getSeatNo())) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER, Constants.ERROR_COMMON_PARAMETER_MSG);
        }
        // Only the check-in message is normalised; isSNR is written back as it was read.
        inputPrams.setCkinMessage(StringUtils.convertNullToBlank(inputPrams.getCkinMessage()));
        inputPrams.setIsSNR(inputPrams.getIsSNR());

        // 2. 格式化输入域
        String bodyXml = ResultParser.formatPreHbpuOptions(inputPrams);

        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_PRE_HBPU_OPTIONS, bodyXml,
                getSessionCode(), getUser().getUsername(), currUrl);

        // 4. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            try {
                // The XML reply fills the caller's HbOptionsOutputBean.
                ResultParser.parsePreHbpuOptions(new ResultXml(response.getResultList()),
                        result);
            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }
        }

        // 5. 返回成功
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * Besides the eleven always-required fields, at least one of mFFPCardNumber and mseatNumber
     * must be given; with both blank the parameter error is returned.
     */
    public ResultBean puPsr(PUOutputBean result, PUInputBean inputPrams) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return new ResultBean(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG);
        // mFFPCardNumber与mseatNumber至少需要一个
        if (StringUtils.isNullOrBlank(inputPrams.getAirlineCode())
                || StringUtils.isNullOrBlank(inputPrams.getFlightNumber())
                || StringUtils.isNullOrBlank(inputPrams.getFlightDate())
                || StringUtils.isNullOrBlank(inputPrams.getPsrClass())
                || StringUtils.isNullOrBlank(inputPrams.getFromCity())
                || StringUtils.isNullOrBlank(inputPrams.getToCity())
                || StringUtils.isNullOrBlank(inputPrams.getBoardingNumber())
                || StringUtils.isNullOrBlank(inputPrams.getTourIndex())
                || StringUtils.isNullOrBlank(inputPrams.getTKTNumber())
                || StringUtils.isNullOrBlank(inputPrams.getPassengerName())
                || StringUtils.isNullOrBlank(inputPrams.getSeatNumber())
                || (StringUtils.isNullOrBlank(inputPrams.getmFFPCardNumber())
                && StringUtils.isNullOrBlank(inputPrams.getMseatNumber()))) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER, Constants.ERROR_COMMON_PARAMETER_MSG);
        }
        // The optional fields, including both FFP groups, go through convertNullToBlank before the
        // SNoption check.
        inputPrams.setFFPAirlineCode(StringUtils.convertNullToBlank(inputPrams.getFFPAirlineCode()));
        inputPrams.setFFPCardNumber(StringUtils.convertNullToBlank(inputPrams.getFFPCardNumber()));
        inputPrams.setFFPCardPrior(StringUtils.convertNullToBlank(inputPrams.getFFPCardPrior()));
        inputPrams.setCertificateType(StringUtils.convertNullToBlank(inputPrams.getCertificateType()));
        inputPrams.setTelephoneNumber(StringUtils.convertNullToBlank(inputPrams.getTelephoneNumber()));
        inputPrams.setEmail(StringUtils.convertNullToBlank(inputPrams.getEmail()));
        inputPrams.setIsBppPrinted(StringUtils.convertNullToBlank(inputPrams.getIsBppPrinted()));
        inputPrams.setmFFPAirlineCode(StringUtils.convertNullToBlank(inputPrams.getmFFPAirlineCode()));
        inputPrams.setmFFPCardNumber(StringUtils.convertNullToBlank(inputPrams.getmFFPCardNumber()));
        inputPrams.setmFFPCardPrior(StringUtils.convertNullToBlank(inputPrams.getmFFPCardPrior()));
        inputPrams.setMseatNumber(StringUtils.convertNullToBlank(inputPrams.getMseatNumber()));
        inputPrams.setSNoption(StringUtils.convertNullToBlank(inputPrams.getSNoption()));
        inputPrams.setHostNbr(StringUtils.convertNullToBlank(inputPrams.getHostNbr()));
        // As in acceptPsr, a non-blank SNoption other than Y, N or X becomes N; repeating the
        // check leaves the value unchanged.
        if (!StringUtils.isBlank(inputPrams.getSNoption())) {
            if (!inputPrams.getSNoption().equals("Y") && !inputPrams.getSNoption().equals("N") && !inputPrams.getSNoption().equals("X")) {
                inputPrams.setSNoption("N");
            }
        }
        inputPrams.setSNoption(StringUtils.convertNullToBlank(inputPrams.getSNoption()));
        if (!StringUtils.isBlank(inputPrams.getSNoption())) {
            if (!inputPrams.getSNoption().equals("Y") && !inputPrams.getSNoption().equals("N") && !inputPrams.getSNoption().equals("X")) {
                inputPrams.setSNoption("N");
            }
        }
        // 2. 格式化输入域
        String bodyXml = ResultParser.formatPuPsr(inputPrams);

        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_PU_PSR, bodyXml, getSessionCode(),
                getUser().getUsername(), currUrl);

        // 4. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            try {
                // The XML reply fills result, with the static cityMap passed along.
                ResultParser.parsePuPsr(new ResultXml(response.getResultList()), result, cityMap);
            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }
        }

        // 5. 返回成功
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * The airline, date, destination, departure city and flight number are required. The JSON
     * reply's own code and message become the result, and the session code is never updated here.
     */
    public ResultBean pwPsr(PWOutputBean result, PWInvInputBean inputPrams) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return new ResultBean(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG);
        if (StringUtils.isNullOrBlank(inputPrams.getAirlineCode())
                || StringUtils.isNullOrBlank(inputPrams.getFlightDate())
                || StringUtils.isNullOrBlank(inputPrams.getAirlineCode())
                || StringUtils.isNullOrBlank(inputPrams.getToCity())
                || StringUtils.isNullOrBlank(inputPrams.getFromCity())
                || StringUtils.isNullOrBlank(inputPrams.getFlightNumber())) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER, Constants.ERROR_COMMON_PARAMETER_MSG);
        }

        // The optional fields are normalised before formatting; the certificate number is set
        // again just below.
        inputPrams.setFFPAirlineCode(StringUtils.convertNullToBlank(inputPrams.getFFPAirlineCode()));
        inputPrams.setFFPCardNumber(StringUtils.convertNullToBlank(inputPrams.getFFPCardNumber()));
        inputPrams.setFFPCardPrior(StringUtils.convertNullToBlank(inputPrams.getFFPCardPrior()));
        inputPrams.setCertificateType(StringUtils.convertNullToBlank(inputPrams.getCertificateType()));
        inputPrams.setCertificateNumber(StringUtils.convertNullToBlank(inputPrams.getCertificateNumber()));
        inputPrams.setTelephoneNumber(StringUtils.convertNullToBlank(inputPrams.getTelephoneNumber()));
        inputPrams.setEmail(StringUtils.convertNullToBlank(inputPrams.getEmail()));
        inputPrams.setIsNotified(StringUtils.convertNullToBlank(inputPrams.getIsNotified()));
        inputPrams.setIsBppPrinted(StringUtils.convertNullToBlank(inputPrams.getIsBppPrinted()));
        inputPrams.setPsrComment(StringUtils.convertNullToBlank(inputPrams.getPsrComment()));
        // The certificate number sent is always the ticket number, whatever value was normalised
        // above.
        inputPrams.setCertificateNumber(inputPrams.getTKTNumber());
        // 2. 格式化输入域
        String bodyXml = ResultParser.formatPwPsr(inputPrams);

        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_PW_PSR, bodyXml, getSessionCode(),
                getUser().getUsername(), currUrl + Constants.SERVICE_PW_PSR);

        // 4. 处理返回结果
        if ("0".equals(response.getResultCode()) && StringUtils.isNullOrBlank(response.getResultList())) {
            // A "0" reply with a blank body returns success at once, without changing the
            // transaction or session code.
            return new ResultBean();
        }
        if (!"0".equals(response.getResultCode())) {
            // A non-numeric or null code throws NumberFormatException instead of returning.
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            txnCode = response.getTxnCode();
            try {
                PWOutBean bean = JSONObject.parseObject(response.getResultList(), PWOutBean.class);
                // The reply's transaction code set just above is overwritten by errorCodeM as
                // text: errorCodeM 3 leaves txnCode as "3".
                txnCode = String.valueOf(bean.model.errorCodeM);
                ResultBean resultBean = new ResultBean();
                resultBean.setErrorCode(bean.model.errorCodeM);
                resultBean.setErrorMsg(bean.model.errorMsgM);
                // The service's errorCodeM and errorMsgM are returned as they are, including code
                // 0 for success.
                return resultBean;

            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }
        }
    }

    /**
     * The flight identifier sent is the airline code followed by the flight number, with null
     * parts blanked: "AB" and "123" become "AB123", and a null airline gives just "123". Only the
     * session is checked; the parts are not.
     */
    public ResultBean queryFlightInfo(List<FlightInfo> result, String airlineCode, String flightNumber,
                                      String flightDate, String depCity) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return new ResultBean(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG);

        // 2. 格式化输入域
        String bodyXml = ResultParser.formatFlightInfo(flightDate, StringUtils.convertNullToBlank(airlineCode) + StringUtils.convertNullToBlank(flightNumber), depCity, "");

        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_FLIGHT_INFO, bodyXml,
                getSessionCode(), getUser().getUsername(), currUrl);

        // 4. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            try {
                // The XML reply is parsed into the caller's list of FlightInfo.
                ResultParser.parseFlightInfo(new ResultXml(response.getResultList()), result);
            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                        Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
            }
        }

        // 5. 返回成功
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * The ten listed fields are required. Reissue defaults to Y, and the reply is read as JSON
     * first with XML as the fallback.
     */
    public ResultBean rePrint(ReprintOutputBean result, BCInputBean inputParam) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return new ResultBean(Constants.ERROR_COMMON_SESSION, Constants.ERROR_COMMON_SESSION_MSG);
        if (StringUtils.isNullOrBlank(inputParam.getAirlineCode()) ||
                StringUtils.isNullOrBlank(inputParam.getFlightClass()) ||
                StringUtils.isNullOrBlank(inputParam.getFlightDate()) ||
                StringUtils.isNullOrBlank(inputParam.getFlightNumber()) ||
                StringUtils.isNullOrBlank(inputParam.getFromCity()) ||
                StringUtils.isNullOrBlank(inputParam.getPassengerName()) ||
                StringUtils.isNullOrBlank(inputParam.getSeatNumber()) ||
                StringUtils.isNullOrBlank(inputParam.getTKTNumber()) ||
                StringUtils.isNullOrBlank(inputParam.getTourIndex()) ||
                StringUtils.isNullOrBlank(inputParam.getToCity())) {
            return new ResultBean(Constants.ERROR_COMMON_PARAMETER, Constants.ERROR_COMMON_PARAMETER_MSG);
        }
        if (StringUtils.isNullOrBlank(inputParam.getFromCity()))
            inputParam.setFromCity("");
        // A blank reissue flag is sent as "Y".
        if (StringUtils.isNullOrBlank(inputParam.getReissue()))
            inputParam.setReissue("Y");
        // 2. 格式化输入域
        String bodyXml = ResultParser.formatRePrint(inputParam);

        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_RE_PRINT, bodyXml, getSessionCode(),
                getUser().getUsername(), currUrl + Constants.SERVICE_RE_PRINT);

        // 4. 处理返回结果
        if (!"0".equals(response.getResultCode())) {
            return new ResultBean(Long.parseLong(response.getResultCode()), response.getResultList());
        } else {
            try {
                if (!StringUtils.isNullOrBlank(response.getResultList())) {
                    // Each failure in this JSON path, even one thrown inside parseRePrint,
                    // switches to the XML parse in the catch below.
                    RePrintBean bean = JSONObject.parseObject(response.getResultList(), RePrintBean.class);
                    // Only errorCodeM 1 stops here with the service message; every other code,
                    // including other non-zero ones, goes on to fill result.
                    if (bean.bcOutputBean.errorCodeM == 1) {
                        return new ResultBean(bean.bcOutputBean.errorCodeM, bean.bcOutputBean.errorMsgM);
                    }
                    // The string overload of parseRePrint reads the JSON body into result with the
                    // static cityMap.
                    ResultParser.parseRePrint(response.getResultList(), result, cityMap);
                }
            } catch (Exception e1) {
                try {
                    // The XML fallback handles bodies the JSON path rejected; if it fails too, the
                    // parse error is returned.
                    ResultParser.parseRePrint(new ResultXml(response.getResultList()), result, cityMap);
                } catch (Exception e) {
                    Log.e(TAG, "error", e);
                    return new ResultBean(Constants.ERROR_COMMON_SERVICE_XMLPASER,
                            Constants.ERROR_COMMON_SERVICE_XMLPASER_MSG);
                }
            }
        }

        // 5. 返回成功
        txnCode = response.getTxnCode();
        // Also reached when the "0" reply has a blank body, in which case result is left
        // untouched.
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    //保存升舱排序
    public ResultBean saveShengcangSort(List<SCOutBean> inputPrams) {
        // Saves the ordering at the CandidateUpgSri URL and reports back through the same
        // candidateOutputBean JSON pattern as candidateSort.
        if (StringUtils.isNullOrBlank(sessionCode))
            return ErrorResult.getInstance().result(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG, true);
        // 2. 格式化输入域
        String bodyXml = ResultParser.formatSaveShengcang(inputPrams);
        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_DETR, bodyXml, getSessionCode(),
                getUser().getUsername(), currUrl + Constants.CandidateUpgSri);
        // 4. 处理返回结果
        if (response == null)
            return ErrorResult.getInstance().result(Constants.ERROR_COMMON_SERVICE_EMPTY,
                    Constants.ERROR_COMMON_SERVICE_EMPTY_MSG, true);
        if (!"0".equals(response.getResultCode())) {
            return ErrorResult.getInstance().result(0, response.getResultList(), false);
        } else {
            try {
                if (!StringUtils.isNullOrBlank(response.getResultList())) {
                    try {
                        // A missing candidateOutputBean or errorCodeM throws, and the inner catch
                        // answers with code 12.
                        JSONObject responseobj = JSONObject.parseObject(response.getResultList()).getJSONObject("candidateOutputBean");
                        ResultBean resultBean = new ResultBean();
                        // With a zero code the message is the raw reply; otherwise it is
                        // errorMsgM.
                        if (responseobj.getInteger("errorCodeM") == 0) {
                            resultBean.setErrorCode(responseobj.getInteger("errorCodeM"));
                            resultBean.setErrorMsg(response.getResultList());
                        } else {
                            resultBean.setErrorCode(responseobj.getInteger("errorCodeM"));
                            resultBean.setErrorMsg(responseobj.getString("errorMsgM"));
                        }
                        return resultBean;
                    } catch (Exception e) {
                        ResultBean resultBean = new ResultBean();
                        resultBean.setErrorCode(12);
                        resultBean.setErrorMsg("暂无相关信息");
                        return resultBean;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return ErrorResult.getInstance().result(0, response.getResultList(), false);
            }
        }
        // 5. 返回成功
        txnCode = response.getTxnCode();
        // Only a "0" code with a blank body updates the session.
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    //升舱排序查询
    public ResultBean shengcangSort(CandidateSortBean inputPrams) {
        // 1. 判断参数和是否登录
        if (StringUtils.isNullOrBlank(sessionCode))
            return ErrorResult.getInstance().result(Constants.ERROR_COMMON_SESSION,
                    Constants.ERROR_COMMON_SESSION_MSG, true);
        // 2. 格式化输入域
        String bodyXml = ResultParser.formatshengcang(inputPrams);
        // 3. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_DETR, bodyXml, getSessionCode(),
                getUser().getUsername(), currUrl + Constants.CandidateSortBean);
        // 4. 处理返回结果
        if (response == null)
            return ErrorResult.getInstance().result(Constants.ERROR_COMMON_SERVICE_EMPTY,
                    Constants.ERROR_COMMON_SERVICE_EMPTY_MSG, true);
        if (!"0".equals(response.getResultCode())) {
            return ErrorResult.getInstance().result(0, response.getResultList(), false);
        } else {
            try {
                if (!StringUtils.isNullOrBlank(response.getResultList())) {
                    try {
                        // The query reply is read from candidateOutputBean in the same way as
                        // candidateSort and saveShengcangSort.
                        JSONObject responseobj = JSONObject.parseObject(response.getResultList()).getJSONObject("candidateOutputBean");
                        ResultBean resultBean = new ResultBean();
                        // A zero code returns the raw reply as its message.
                        if (responseobj.getInteger("errorCodeM") == 0) {
                            resultBean.setErrorCode(responseobj.getInteger("errorCodeM"));
                            resultBean.setErrorMsg(response.getResultList());

                        } else {
                            resultBean.setErrorCode(responseobj.getInteger("errorCodeM"));
                            resultBean.setErrorMsg(responseobj.getString("errorMsgM"));
                        }
                        return resultBean;
                    } catch (Exception e) {
                        ResultBean resultBean = new ResultBean();
                        resultBean.setErrorCode(12);
                        resultBean.setErrorMsg("暂无相关信息");
                        return resultBean;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "error", e);
                return ErrorResult.getInstance().result(0, response.getResultList(), false);
            }
        }
        // Reached only by a "0" reply with a blank body.
        txnCode = response.getTxnCode();
        sessionCode = response.getSessionCode();
        return new ResultBean();
    }

    /**
     * Sends a login body from formatSigin and returns the raw response without reading it, so it
     * stores no user, session or transaction code. No session is needed to call it.
     */
    public CkiResponse sigin(String username, String password) {
        // 1. 格式化输入域
        String bodyXml = ResultParser.formatSigin(username, password, "false");

        // 2. 调用GeneralCkiService
        CkiResponse response = generalCkiService.callCkiService(Constants.SERVICE_LOGIN, bodyXml, "", username,
                currUrl + Constants.SERVICE_LOGIN);

        //同步加载全国所有城市
        instance.getStationByCityCode("XIY");
        // The station preload runs on the most recently created instance, not necessarily this
        // one, and it does nothing useful unless that instance already holds a session code. The
        // response goes back unread.
        return response;
    }
}
