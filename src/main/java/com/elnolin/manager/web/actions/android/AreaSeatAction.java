/*
 * Serves area and seat management calls. Lists, id arrays and area or seat objects arrive as JSON
 * strings, which Gson parses before they are passed to seatService. Results come back through
 * getters. seatMailService is optional, so the QR-code mail and download calls do nothing when it
 * is absent.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.utils.KeyUtils;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.manager.setting.service.ISeatMailService;
import com.elnolin.manager.setting.service.ISeatService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class AreaSeatAction extends ActionSupport {
    private static final long serialVersionUID = -9075399230676686898L;
    @Autowired(required = true)
    private ISeatService seatService;
    /**
     * Optional, so the QR-code calls check for null before use.
     */
    @Autowired(required = false)
    private ISeatMailService seatMailService;
    @Autowired(required = true)
    private IBaseService baseService;
    /**
     * One Gson instance is used to parse every JSON input string of this action.
     */
    private Gson gson = new Gson();
    private List<Area> areas;
    private String idsStr;
    private Area area;
    private String areaStr;
    private String id;
    private String areaId;
    private List<Seat> seats;
    private Seat seat;
    private String seatStr;
    private String keyword;
    private String mailtoStr;
    private String seatCode;
    private String signKeyStr;
    private String seatCodeStr;
    private String seatNameStr;
    private String downLoadPath;
    private String fileName;

    public String listArea() {
        this.areas = seatService.listAreas();
        return SUCCESS;
    }

    public String sortArea() {
        // idsStr must be a JSON string array; the order of the array is what sortAreas receives.
        String[] ids = gson.fromJson(this.idsStr, String[].class);
        this.seatService.sortAreas(ids);
        return SUCCESS;
    }

    public String saveArea() {
        // Only the name is taken from the posted JSON, and every new area gets the fixed sort code
        // 999. Any id or sort code the client sends is ignored.
        Area area = gson.fromJson(this.areaStr, Area.class);
        Area a = new Area();
        a.setName(area.getName());
        a.setSortCode(999);
        this.seatService.saveArea(a);
        return SUCCESS;
    }

    public String updateArea() {
        Area area = gson.fromJson(this.areaStr, Area.class);
        // Loads the stored area and changes only its name, so other stored fields stay as they
        // are.
        Area a = this.baseService.get(Area.class, area.getId());
        a.setName(area.getName());
        this.seatService.updateArea(a);
        return SUCCESS;
    }

    public String removeArea() {
        this.seatService.deleteArea(id);
        return SUCCESS;
    }

    public String removeAreas() {
        String ids[] = gson.fromJson(this.idsStr, String[].class);
        this.seatService.removeAreas(ids);
        return SUCCESS;
    }

    public String listSeats() {
        this.seats = seatService.listSeats(this.areaId, keyword);
        return SUCCESS;
    }

    public String saveSeat() {
        // Builds a fresh Seat from five posted fields: area, advised number, kind, name and code.
        // Any posted id is not carried over.
        Seat seat = gson.fromJson(this.seatStr, Seat.class);

        Seat s = new Seat();
        s.setAreaId(seat.getAreaId());
        s.setAdviseNum(seat.getAdviseNum());
        s.setSeatKind(seat.getSeatKind());
        s.setName(seat.getName());
        s.setCode(seat.getCode());
        this.seatService.saveSeat(s);
        return SUCCESS;
    }

    public String updateSeat() {
        Seat seat = gson.fromJson(this.seatStr, Seat.class);
        // Copies the same five fields onto the stored seat and keeps all other stored values.
        Seat s = this.baseService.get(Seat.class, seat.getId());

        s.setAreaId(seat.getAreaId());
        s.setAdviseNum(seat.getAdviseNum());
        s.setSeatKind(seat.getSeatKind());
        s.setName(seat.getName());
        s.setCode(seat.getCode());

        this.seatService.updateSeat(s);
        return SUCCESS;
    }

    public String mailSendQrCode() {
        if (this.seatMailService != null) {
            // The three arrays are passed side by side to saveSeatMails.
            String seatCode[] = gson.fromJson(this.seatCodeStr, String[].class);
            String seatName[] = gson.fromJson(this.seatNameStr, String[].class);
            String mailsTo[] = gson.fromJson(this.mailtoStr, String[].class);
            this.seatMailService.saveSeatMails(seatCode, seatName, mailsTo);
        }
        return SUCCESS;
    }

    public String downloadQrCode() {
        if (this.seatMailService != null) {
            String seatCode[] = gson.fromJson(this.seatCodeStr, String[].class);
            String seatName[] = gson.fromJson(this.seatNameStr, String[].class);
            // The service returns a two-element array: the download path first, then the file
            // name.
            String result[] = this.seatMailService.querySeatMails(seatCode, seatName);
            downLoadPath = result[0];
            fileName = result[1];
        }
        return SUCCESS;
    }

    public String getSignKey() {
        // The key input is the current entity id followed directly by seatCode. For example,
        // entity "E1" and seat "A01" give "E1A01". A null seatCode is concatenated as the text
        // "null".
        this.signKeyStr = KeyUtils.generatorKey(Platform.getEntityId() + seatCode);
        return SUCCESS;
    }

    public String removeSeat() {
        this.seatService.deleteSeat(id);
        return SUCCESS;
    }

    public String sortSeat() {
        // Same JSON array format as sortArea, applied to seat ids.
        String[] seatIds = gson.fromJson(this.idsStr, String[].class);
        this.seatService.sortSeats(seatIds);
        return SUCCESS;
    }

    public List<Area> getAreas() {
        return areas;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Seat getSeat() {
        return seat;
    }

    public void setSeat(Seat seat) {
        this.seat = seat;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public List<Seat> getSeats() {
        return seats;
    }

    public void setSeats(List<Seat> seats) {
        this.seats = seats;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSeatStr() {
        return seatStr;
    }

    public void setSeatStr(String seatStr) {
        this.seatStr = seatStr;
    }

    public String getAreaStr() {
        return areaStr;
    }

    public void setAreaStr(String areaStr) {
        this.areaStr = areaStr;
    }

    public String getIdsStr() {
        return idsStr;
    }

    public void setIdsStr(String idsStr) {
        this.idsStr = idsStr;
    }

    public void setMailtoStr(String mailtoStr) {
        this.mailtoStr = mailtoStr;
    }

    public void setSeatCodeStr(String seatCodeStr) {
        this.seatCodeStr = seatCodeStr;
    }

    public void setSeatNameStr(String seatNameStr) {
        this.seatNameStr = seatNameStr;
    }

    public void setSeatCode(String seatCode) {
        this.seatCode = seatCode;
    }

    public String getSignKeyStr() {
        return signKeyStr;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    public String getFileName() {
        return fileName;
    }
}
