package com.dranorex.market.aemo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.dranorex.market.MarketTestBase;
import com.dranorex.market.dto.UBCatsNotificationDto;

/** Embedded network EPFR handling (J35). */
class EpfrJobTest extends MarketTestBase {

    static final String TASKS = "SELECT CONCAT(custno, '|', service_id, '|', notes) FROM tbl_MS_CONTACT_LOG ORDER BY ticketno";

    @Test
    void epfrForUnknownNmiRaisesTaskToAssignIt() throws Exception {
        new EmbeddedChildLocalRetailer().handleEPFR(con, epfr("7001234567"));

        assertEquals(List.of("-1000|0|EPFR - NMI does not exist - please assign it to a customer"), column(TASKS));
    }

    @Test
    void epfrForKnownNmiRaisesTaskOnlyWhenItIsNotActive() throws Exception {
        update("INSERT INTO customer (custno, groupno, category) VALUES (100, 1, 'R')");
        update("INSERT INTO tbl_MS_SERVICE (ServiceID) VALUES ('6001234567')");
        update("INSERT INTO tbl_MS_SERVICE_INSTANCE (service_row_id, custno, status_internal, FromDate, ToDate) VALUES (1, 100, 'CON', '2020-01-01', '9999-12-31')");
        update("INSERT INTO tbl_MS_SERVICE_DETAILS (service_row_id, Status) VALUES (1, 'A')");
        EmbeddedChildLocalRetailer retailer = new EmbeddedChildLocalRetailer();

        retailer.handleEPFR(con, epfr("6001234567"));
        assertEquals(List.of(), column(TASKS));

        update("UPDATE tbl_MS_SERVICE_DETAILS SET Status = 'D'");
        retailer.handleEPFR(con, epfr("6001234567"));
        assertEquals(List.of("100|1|EPFR - NMI exists but is not active"), column(TASKS));
    }

    private UBCatsNotificationDto epfr(String nmi) {
        UBCatsNotificationDto dto = new UBCatsNotificationDto();
        dto.setServiceId(nmi);
        return dto;
    }
}
