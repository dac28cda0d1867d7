package com.dranorex.market.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dranorex.market.MarketTestBase;
import com.dranorex.market.dto.ElectricityMeterDto;
import com.dranorex.market.dto.ServiceCodeVersioningDTO;

/** J39 and the DAO rules the standing-data jobs rest on. */
class ServiceDataDaoTest extends MarketTestBase {

    @Test
    void electricityMeterDaoMainInsertsSixMeterInstances() throws Exception {
        ElectricityMeterDAO.main(new String[0]);

        assertEquals(List.of("276:756:7:1:Sam", "276:757:8:2:Sam", "276:758:9:3:Sam", "276:759:10:4:Sam", "276:760:11:5:Sam", "276:761:12:6:Sam"),
                column("SELECT service_inst_row_id || ':' || meter_row_id || ':' || lineseqno || ':' || walk_order || ':' || added_by FROM tbl_MS_METER_INSTANCE ORDER BY row_id"));
    }

    /** INSERT ...; SELECT SCOPE_IDENTITY() hands the new id back to the DTO, and the instance row refers to it. */
    @Test
    void insertsReturnTheNewRowIdAndARepeatedMeterIsUpdatedInPlace() throws Exception {
        update("INSERT INTO customer (custno, groupno, status, category) VALUES (101, 1, 'ACTIVE', 'R')");
        update("INSERT INTO tbl_MS_SERVICE_INSTANCE (service_row_id, custno, lineseqno, status_internal) VALUES (5, 101, 1, 'CON')");
        update("INSERT INTO tbl_MS_METER (service_row_id, SerialNumber) VALUES (9, 'OTHER')");
        ElectricityMeterDAO dao = new ElectricityMeterDAO();
        ElectricityMeterDto meter = meter("M1", "C");

        dao.saveMeter(con, meter);
        meter.setService_inst_row_id(1);
        dao.saveMeterInstance(con, meter);
        ElectricityMeterDto again = meter("M1", "C");
        again.setLocation("GARAGE");
        dao.saveMeter(con, again);

        assertEquals(2, meter.getRow_id());
        assertEquals(2, again.getRow_id());
        assertEquals("2:1:1", value("SELECT meter_row_id || ':' || service_inst_row_id || ':' || lineseqno FROM tbl_MS_METER_INSTANCE"));
        assertEquals(List.of("OTHER:null", "M1:GARAGE"), column("SELECT SerialNumber || ':' || COALESCE(Location, 'null') FROM tbl_MS_METER ORDER BY row_id"));

        ServiceCodeVersioningDTO dlf = ServiceCodeVersioningDTO.makeDLF(5, "D1");
        ServiceCodeVersioningDAO.saveDTO(con, dlf);
        assertEquals(1, dlf.getRow_id());
        assertEquals("D1", ServiceCodeVersioningDAO.getCurrentDLFforNMI(con, 5));
    }

    private static ElectricityMeterDto meter(String serial, String status) {
        ElectricityMeterDto dto = new ElectricityMeterDto();
        dto.setService_row_id(5);
        dto.setSerialNumber(serial);
        dto.setStatus(status);
        dto.setFrom(StandingDataDAO.getPastDateFromXML(null));
        dto.setTo(StandingDataDAO.getFutureDateFromXML(null));
        return dto;
    }
}
