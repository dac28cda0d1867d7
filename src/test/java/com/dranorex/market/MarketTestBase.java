package com.dranorex.market;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import com.dranorex.market.dto.SystemConfigDto;
import com.dranorex.market.process.aemo.AEMOMarket;
import com.dranorex.market.xml.utils.XMLZipUtils;

/**
 * Each test gets a new in-memory stand-in database (named by market.db.url, as a run is) and a
 * temporary gateway with inbox, outbox and NACK folders.
 */
public abstract class MarketTestBase {
    @TempDir
    protected Path gateway;
    protected Path inbox;
    protected Path outbox;
    protected Path nackFolder;
    protected SystemConfigDto config;
    protected Connection con;

    @BeforeEach
    void openDatabaseAndGateway() throws Exception {
        inbox = Files.createDirectories(gateway.resolve("inbox"));
        outbox = Files.createDirectories(gateway.resolve("outbox"));
        Files.createDirectories(outbox.resolve("archive"));
        nackFolder = Files.createDirectories(gateway.resolve("nack"));
        Files.createDirectories(nackFolder.resolve("archive"));
        System.setProperty("market.db.url", "jdbc:sqlserver-standin:mem:" + UUID.randomUUID());
        System.setProperty("market.gateway.inbox", inbox.toString());
        System.setProperty("market.gateway.outbox", outbox.toString());
        System.setProperty("market.gateway.nack", nackFolder.toString());
        config = AEMOMarket.getSystemConfig();
        con = DriverManager.getConnection(config.getDbUrl());
    }

    @AfterEach
    void closeDatabase() throws SQLException {
        con.close();
    }

    /** Runs an INSERT, UPDATE or DELETE with the given parameters. */
    protected int update(String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            return ps.executeUpdate();
        }
    }

    /** The first column of every row the query gives, as text. */
    protected List<String> column(String sql, Object... params) throws SQLException {
        List<String> values = new ArrayList<>();
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    values.add(rs.getString(1));
                }
            }
        }
        return values;
    }

    /** The first column of the first row, or null. */
    protected String value(String sql, Object... params) throws SQLException {
        List<String> values = column(sql, params);
        return values.isEmpty() ? null : values.get(0);
    }

    /** An aseXML message to DRANOREX from the sender, holding the transactions (none when null). */
    protected static String message(String group, String msgId, String from, String priority, String transactions) {
        return "<?xml version=\"1.0\"?>\n<ase:aseXML xmlns:ase=\"urn:aseXML:r38\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + "<Header><From description=\"Sender\">" + from + "</From><To description=\"Dranorex Energy Retail\">DRANOREX</To><MessageID>" + msgId
                + "</MessageID><MessageDate>2024-05-01T10:00:00+10:00</MessageDate><TransactionGroup>" + group + "</TransactionGroup><Priority>" + priority
                + "</Priority><SecurityContext>" + from + "B2B</SecurityContext><Market>NEM</Market></Header><Transactions>"
                + (transactions == null ? "" : transactions) + "</Transactions></ase:aseXML>";
    }

    /** Drops an aseXML message into the gateway outbox as the gateway does: zipped, named by the file name. */
    protected Path dropInbound(String fileName, String xml) {
        Path zip = outbox.resolve(fileName + ".zip");
        XMLZipUtils.zipWrapper(fileName, xml, zip.toString());
        return zip;
    }
}
