-- Database schema of the market program: every table and view the code uses, plus the reference
-- rows a run needs.
--
-- SQL Server (T-SQL) syntax that also runs on H2 2.3.232 in MODE=MSSQLServer with
-- DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;NON_KEYWORDS=VALUE.
-- Plain DDL and seed rows only: no schema, collation or procedure statements. The runner creates
-- and selects the schema (dbo) first, so names are unqualified here.
-- Every statement ends with ';' and is run on its own (there is no GO, so on SQL Server run the
-- statements one by one; CREATE VIEW must be alone in its batch there).
-- Names keep the spellings the code uses (tbl_MS_CUSOMER_LIFESUPPORT, TranformerRatio, ...).
-- [desc], [group], [day] and [month] are bracketed because they are keywords.


-- ---------------------------------------------------------------------------------------------
-- Settings read by com.dranorex.global.db.dtos.RefIniSettingsDTO
-- ---------------------------------------------------------------------------------------------

CREATE TABLE tbl_MS_REF_INI_SETTINGS (
    ItemKey             VARCHAR(100)    NOT NULL PRIMARY KEY,
    ItemValue           VARCHAR(1000)   NULL
);


-- ---------------------------------------------------------------------------------------------
-- Messages and transactions
-- ---------------------------------------------------------------------------------------------

-- row_id must stay the first column: callers read it with getInt(1) on SELECT *.
CREATE TABLE tbl_MS_TRANSACTION (
    row_id              INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    market_id           INT             NOT NULL DEFAULT 1,
    groupno             INT             NULL,
    tran_code           VARCHAR(50)     NULL,
    trans_group         VARCHAR(10)     NOT NULL,
    tran_id             VARCHAR(100)    NULL,
    initiating_tran_id  VARCHAR(100)    NULL,
    msg_flow            VARCHAR(1)      NULL,
    ServiceID           VARCHAR(20)     NULL,
    payload             NVARCHAR(MAX)   NULL,
    added_by            VARCHAR(50)     NULL,
    date_added          DATETIME        NOT NULL DEFAULT GETDATE(),
    msg_row_id          INT             NULL,
    internal_state      VARCHAR(50)     NOT NULL,
    market_state        VARCHAR(20)     NULL,
    ack_payload         NVARCHAR(MAX)   NULL,
    cr_request_id       NUMERIC(19,0)   NULL,
    from_participant_id VARCHAR(20)     NULL,
    to_participant_id   VARCHAR(20)     NULL,
    msg_priority        VARCHAR(10)     NULL,
    ack_msg_row_id      INT             NULL
);

CREATE TABLE tbl_MS_MESSAGE (
    row_id              INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    market_id           INT             NOT NULL DEFAULT 1,
    type                VARCHAR(50)     NULL,
    filename            VARCHAR(255)    NULL,
    location            VARCHAR(500)    NULL,
    creator             VARCHAR(50)     NULL,
    msg_id              VARCHAR(100)    NULL,
    msg_date            DATETIME        NULL,
    msg_flow            VARCHAR(1)      NULL,
    trans_group         VARCHAR(10)     NOT NULL,
    msg_priority        VARCHAR(10)     NULL,
    msg_security_context VARCHAR(50)    NULL,
    msg_market          VARCHAR(20)     NULL,
    msg_from            VARCHAR(20)     NULL,
    msg_from_desc       VARCHAR(255)    NULL,
    msg_to              VARCHAR(20)     NULL,
    msg_to_desc         VARCHAR(255)    NULL,
    msg_payload         NVARCHAR(MAX)   NULL,
    processed           INT             NOT NULL DEFAULT 0,
    added_by            VARCHAR(50)     NULL,
    date_added          DATETIME        NOT NULL DEFAULT GETDATE(),
    ack_payload         NVARCHAR(MAX)   NULL,
    internal_state      VARCHAR(50)     NULL
);

CREATE INDEX ix_tbl_MS_MESSAGE_msg_id ON tbl_MS_MESSAGE (msg_id);
CREATE INDEX ix_tbl_MS_TRANSACTION_msg_row_id ON tbl_MS_TRANSACTION (msg_row_id);
CREATE INDEX ix_tbl_MS_TRANSACTION_tran_id ON tbl_MS_TRANSACTION (tran_id);
CREATE INDEX ix_tbl_MS_TRANSACTION_ServiceID ON tbl_MS_TRANSACTION (ServiceID);

CREATE TABLE tbl_MS_EVENT_INSTANCES (
    row_id              INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    source_row_id       INT             NULL,
    source_row_type     VARCHAR(50)     NULL,
    severity            VARCHAR(20)     NULL,
    code                VARCHAR(20)     NULL,
    description         VARCHAR(1000)   NULL,
    explanation         VARCHAR(1000)   NULL
);


-- ---------------------------------------------------------------------------------------------
-- Market reference data (filled by the reference-data import; open rows end on 9999-12-31)
-- ---------------------------------------------------------------------------------------------

CREATE TABLE tbl_MS_REF_CATS_ERROR_CODES (
    SequenceNumber      INT             NULL,
    FromDate            DATE            NULL,
    ToDate              DATE            NULL,
    MaintenanceDate     DATETIME        NULL,
    CreationDate        DATETIME        NULL,
    RowStatus           VARCHAR(1)      NULL,
    Code                VARCHAR(20)     NULL,
    Description         VARCHAR(1000)   NULL,
    added_by            VARCHAR(50)     NULL,
    date_added          DATETIME        NOT NULL DEFAULT GETDATE()
);

CREATE TABLE tbl_MS_REF_PARTICIPANT (
    SequenceNumber      INT             NULL,
    FromDate            DATE            NULL,
    ToDate              DATE            NULL,
    MaintenanceDate     DATETIME        NULL,
    CreationDate        DATETIME        NULL,
    RowStatus           VARCHAR(1)      NULL,
    ParticipantID       VARCHAR(20)     NULL,
    Name                VARCHAR(255)    NULL,
    ShortName           VARCHAR(100)    NULL,
    PhoneArea           VARCHAR(10)     NULL,
    Contact_Phone       VARCHAR(50)     NULL,
    Address1            VARCHAR(255)    NULL,
    Address2            VARCHAR(255)    NULL,
    Address3            VARCHAR(255)    NULL,
    City                VARCHAR(100)    NULL,
    State               VARCHAR(10)     NULL,
    PostCode            VARCHAR(10)     NULL,
    Country             VARCHAR(100)    NULL,
    Contact_Mobile      VARCHAR(50)     NULL,
    DeregistrationCode  VARCHAR(20)     NULL,
    added_by            VARCHAR(50)     NULL,
    date_added          DATETIME        NOT NULL DEFAULT GETDATE()
);

CREATE TABLE tbl_MS_REF_PARTICIPANTROLE (
    SequenceNumber      INT             NULL,
    FromDate            DATE            NULL,
    ToDate              DATE            NULL,
    MaintenanceDate     DATETIME        NULL,
    CreationDate        DATETIME        NULL,
    RowStatus           VARCHAR(1)      NULL,
    ParticipantID       VARCHAR(20)     NULL,
    Role                VARCHAR(10)     NULL,
    added_by            VARCHAR(50)     NULL,
    date_added          DATETIME        NOT NULL DEFAULT GETDATE()
);

CREATE TABLE tbl_MS_REF_NT_CODES (
    SequenceNumber      INT             NULL,
    FromDate            DATE            NULL,
    ToDate              DATE            NULL,
    MaintenanceDate     DATETIME        NULL,
    CreationDate        DATETIME        NULL,
    RowStatus           VARCHAR(1)      NULL,
    LNSP                VARCHAR(20)     NULL,
    code                VARCHAR(20)     NULL,
    [desc]              VARCHAR(255)    NULL,
    added_by            VARCHAR(50)     NULL,
    date_added          DATETIME        NOT NULL DEFAULT GETDATE()
);

-- Logical key (SequenceNumber, MaintenanceDate); the DAO writes both.
CREATE TABLE tbl_MS_REF_DLF_CODES (
    SequenceNumber      INT             NULL,
    market_id           INT             NOT NULL DEFAULT 1,
    FromDate            DATE            NULL,
    ToDate              DATE            NULL,
    MaintenanceDate     DATETIME        NULL,
    CreationDate        DATETIME        NULL,
    RowStatus           VARCHAR(1)      NULL,
    code                VARCHAR(20)     NULL,
    value               DECIMAL(18,6)   NULL,
    jurisdictionCode    VARCHAR(10)     NULL,
    [desc]              VARCHAR(255)    NULL,
    added_by            VARCHAR(50)     NULL,
    date_added          DATETIME        NULL
);

CREATE TABLE tbl_MS_REF_TNI_CODES (
    SequenceNumber      INT             NULL,
    market_id           INT             NOT NULL DEFAULT 1,
    FromDate            DATE            NULL,
    ToDate              DATE            NULL,
    MaintenanceDate     DATETIME        NULL,
    CreationDate        DATETIME        NULL,
    RowStatus           VARCHAR(1)      NULL,
    code                VARCHAR(20)     NULL,
    value               DECIMAL(18,6)   NULL,
    jurisdictionCode    VARCHAR(10)     NULL,
    [desc]              VARCHAR(255)    NULL,
    added_by            VARCHAR(50)     NULL,
    date_added          DATETIME        NULL
);

CREATE TABLE tbl_MS_REF_TLF_VALUES (
    tni                 VARCHAR(20)     NULL,
    value               DECIMAL(18,6)   NULL,
    FromDate            DATE            NULL,
    ToDate              DATE            NULL
);

CREATE TABLE tbl_MS_REF_SERVICE_CLASSIFICATION (
    row_id              INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    market_id           INT             NOT NULL DEFAULT 1,
    code                VARCHAR(20)     NULL,
    jurisdictionCode    VARCHAR(10)     NULL,
    value               VARCHAR(255)    NULL
);

-- Change reason code -> group; ChangeNotificationProcessor dispatches on the group.
CREATE TABLE tbl_MS_TX_CR_CODES (
    code                VARCHAR(10)     NOT NULL PRIMARY KEY,
    [group]             VARCHAR(50)     NOT NULL
);

-- Allowed (change reason code, meter installation type, transfer read type) combinations.
CREATE TABLE tbl_MS_CR_TR_CODEMATCH (
    market_id           INT             NOT NULL DEFAULT 1,
    CRCode              VARCHAR(10)     NOT NULL,
    METER_TYPE          VARCHAR(20)     NOT NULL,
    TRANSFER_READ_TYPE  VARCHAR(10)     NOT NULL
);

-- One row per WorkflowId name; a workflow without a row is not raised.
CREATE TABLE tbl_MS_REF_WORKFLOW (
    workflow_id         VARCHAR(10)     NOT NULL PRIMARY KEY,
    assignee            VARCHAR(50)     NULL,
    business_days       INT             NOT NULL DEFAULT 0,
    description         VARCHAR(255)    NULL,
    exception_code      VARCHAR(20)     NULL,
    priority            VARCHAR(10)     NULL,
    status              VARCHAR(10)     NULL
);


-- ---------------------------------------------------------------------------------------------
-- Services (NMIs), their instances, details, roles, data streams and meters
-- ---------------------------------------------------------------------------------------------

-- No Status column and no column shared with tbl_MS_SERVICE_DETAILS other than market_id and
-- row_id: EmbeddedChildLocalRetailer joins the two and names ServiceID and Status unqualified.
CREATE TABLE tbl_MS_SERVICE (
    row_id              INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    market_id           INT             NOT NULL DEFAULT 1,
    ServiceID           VARCHAR(20)     NOT NULL,
    ServiceID_checksum  INT             NULL,
    utility             VARCHAR(2)      NOT NULL DEFAULT 'EL'
);

CREATE INDEX ix_tbl_MS_SERVICE_ServiceID ON tbl_MS_SERVICE (ServiceID);

CREATE TABLE tbl_MS_SERVICE_INSTANCE (
    row_id              INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    service_row_id      INT             NOT NULL,
    custno              INT             NULL,
    lineseqno           INT             NULL,
    planseqid           INT             NULL,
    status_internal     VARCHAR(10)     NULL,
    FromDate            DATE            NULL,
    ToDate              DATE            NULL,
    ProvisionDate       DATE            NULL,
    life_support        BIT             NOT NULL DEFAULT 0,
    LossFactor          DECIMAL(18,6)   NULL,
    allow_retro_transfer BIT            NOT NULL DEFAULT 0,
    access_details      VARCHAR(1000)   NULL,
    hazard_description  VARCHAR(1000)   NULL,
    sensitive_load      VARCHAR(20)     NOT NULL DEFAULT 'None',
    netting_config      VARCHAR(50)     NULL,
    parent_network_service_row_id INT   NULL
);

CREATE INDEX ix_tbl_MS_SERVICE_INSTANCE_service_row_id ON tbl_MS_SERVICE_INSTANCE (service_row_id);

CREATE TABLE tbl_MS_SERVICE_DETAILS (
    row_id              INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    market_id           INT             NOT NULL DEFAULT 1,
    service_row_id      INT             NOT NULL,
    BuildingOrProperty  VARCHAR(255)    NULL,
    LotNumber           VARCHAR(20)     NULL,
    FlatOrUnitNumber    VARCHAR(20)     NULL,
    FlatOrUnitType      VARCHAR(10)     NULL,
    FloorOrLevelNumber  VARCHAR(20)     NULL,
    FloorOrLevelType    VARCHAR(10)     NULL,
    HouseNumber         SMALLINT        NULL,
    HouseNumberSuffix   VARCHAR(10)     NULL,
    StreetName          VARCHAR(100)    NULL,
    StreetSuffix        VARCHAR(10)     NULL,
    StreetType          VARCHAR(10)     NULL,
    SuburbOrPlaceOrLocality VARCHAR(100) NULL,
    LocationDescriptor  VARCHAR(255)    NULL,
    PostCode            VARCHAR(10)     NULL,
    StateOrTerritory    VARCHAR(10)     NULL,
    DeliveryPointIdentifier VARCHAR(20) NULL,
    UnstructuredAddress VARCHAR(1000)   NULL,
    ServiceClassificationCode VARCHAR(20) NULL,
    Status              VARCHAR(10)     NULL,
    JurisdictionCode    VARCHAR(10)     NULL,
    ChildEmbeddedNetwork_id VARCHAR(20) NULL,
    ParentEmbeddedNetwork_id VARCHAR(20) NULL,
    CustomerClassCode   VARCHAR(20)     NULL,
    CustomerClassThresholdCode VARCHAR(20) NULL,
    RowStatus           VARCHAR(10)     NULL,
    FeederClass         VARCHAR(20)     NULL,
    ConnectionUnits     INT             NULL,
    DLF_Code            VARCHAR(20)     NULL,
    MLF_Code            VARCHAR(20)     NULL,
    TNI_code            VARCHAR(20)     NULL,
    TLF                 VARCHAR(20)     NULL
);

CREATE INDEX ix_tbl_MS_SERVICE_DETAILS_service_row_id ON tbl_MS_SERVICE_DETAILS (service_row_id);

CREATE TABLE tbl_MS_SERVICE_CODE_VERSIONING (
    row_id              INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    service_row_id      INT             NOT NULL,
    Code                VARCHAR(10)     NOT NULL,
    Value               VARCHAR(50)     NULL,
    EffectiveDate       DATETIME        NULL,
    FromDate            DATE            NULL,
    ToDate              DATE            NULL
);

CREATE TABLE tbl_MS_SERVICE_CODE_VERSIONING_TLF (
    row_id              INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    service_row_id      INT             NOT NULL,
    Code                VARCHAR(10)     NOT NULL DEFAULT 'TLF',
    Value               DECIMAL(18,6)   NULL,
    EffectiveDate       DATETIME        NULL
);

-- ToDate NULL means open-ended.
CREATE TABLE tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS (
    row_id              INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    market_id           INT             NOT NULL DEFAULT 1,
    service_row_id      INT             NOT NULL,
    ParticipantID       VARCHAR(20)     NULL,
    Role                VARCHAR(10)     NULL,
    FromDate            DATE            NULL,
    ToDate              DATE            NULL,
    MaintenanceDate     DATETIME        NULL,
    CreationDate        DATETIME        NULL,
    RowStatus           VARCHAR(1)      NOT NULL DEFAULT 'A'
);

CREATE INDEX ix_tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS_service_row_id ON tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS (service_row_id);

CREATE TABLE tbl_MS_SERVICE_DATA_STREAM (
    row_id              INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    market_id           INT             NOT NULL DEFAULT 1,
    service_row_id      INT             NOT NULL,
    Suffix              VARCHAR(10)     NULL,
    Status              VARCHAR(10)     NULL,
    DataStreamType      VARCHAR(10)     NULL,
    AveragedDailyLoad   DECIMAL(18,6)   NULL,
    FromDate            DATE            NULL,
    ToDate              DATE            NULL,
    MaintenanceDate     DATETIME        NULL,
    CreationDate        DATETIME        NULL,
    RowStatus           VARCHAR(10)     NULL
);

-- Status 'C' current, 'R' removed. TranformerRatio keeps the code's spelling.
CREATE TABLE tbl_MS_METER (
    row_id              INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    service_row_id      INT             NOT NULL,
    SerialNumber        VARCHAR(50)     NULL,
    Hazard              VARCHAR(255)    NULL,
    Location            VARCHAR(255)    NULL,
    Point               VARCHAR(20)     NULL,
    NextScheduledReadDate DATETIME      NULL,
    MeasurementType     VARCHAR(20)     NULL,
    Constant            VARCHAR(20)     NULL,
    InstallationTypeCode VARCHAR(20)    NULL,
    ReadTypeCode        VARCHAR(20)     NULL,
    Status              VARCHAR(10)     NULL,
    TranformerRatio     VARCHAR(20)     NULL,
    AdditionalSiteInfo  VARCHAR(255)    NULL,
    Manufacturer        VARCHAR(100)    NULL,
    Model               VARCHAR(100)    NULL,
    Route               VARCHAR(50)     NULL,
    LastTestDate        DATETIME        NULL,
    FromDate            DATE            NULL,
    ToDate              DATE            NULL,
    MaintenanceDate     DATETIME        NULL,
    CreationDate        DATETIME        NULL,
    RowStatus           VARCHAR(10)     NULL
);

CREATE TABLE tbl_MS_METER_INSTANCE (
    row_id              INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    service_inst_row_id INT             NOT NULL,
    meter_row_id        INT             NOT NULL,
    lineseqno           INT             NULL,
    walk_order          INT             NULL,
    date_connected      DATETIME        NULL,
    date_disconnected   DATETIME        NULL,
    date_released       DATETIME        NULL,
    added_by            VARCHAR(50)     NULL,
    date_added          DATETIME        NULL,
    updated_by          VARCHAR(50)     NULL,
    date_updated        DATETIME        NULL
);

-- Suffix and ConsumptionType are NOT NULL; the code writes '' for a missing value.
CREATE TABLE tbl_MS_REGISTER_IDENTIFIER_DETAILS (
    row_id              INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    meter_row_id        INT             NOT NULL,
    RegisterID          VARCHAR(20)     NULL,
    NetworkTariffCode   VARCHAR(20)     NULL,
    UnitOfMeasure       VARCHAR(10)     NULL,
    TimeOfDay           VARCHAR(20)     NULL,
    Multiplier          DECIMAL(18,6)   NULL,
    DialFormat          DECIMAL(18,6)   NULL,
    Suffix              VARCHAR(10)     NOT NULL,
    ControlledLoad      VARCHAR(255)    NULL,
    Status              VARCHAR(10)     NULL,
    ConsumptionType     VARCHAR(1)      NOT NULL,
    Demand1             DECIMAL(18,6)   NULL,
    Demand2             DECIMAL(18,6)   NULL,
    FromDate            DATE            NULL,
    ToDate              DATE            NULL,
    MaintenanceDate     DATETIME        NULL,
    CreationDate        DATETIME        NULL,
    RowStatus           VARCHAR(10)     NULL
);

-- Transfer set-up per service and customer; the latest row (highest row_id) wins.
CREATE TABLE tbl_MS_PROVISIONING (
    row_id              INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    service_row_id      INT             NOT NULL,
    custno              INT             NOT NULL,
    SERVICECLASSIFICATIONCODE VARCHAR(20) NULL,
    TRANSFER_TYPE       VARCHAR(10)     NULL,
    DATE_SOLD           DATE            NULL,
    DATE_PROPOSED_TRANSFER DATE         NULL,
    TRANSFER_READ_TYPE  VARCHAR(10)     NULL,
    NominatedRP         VARCHAR(20)     NULL,
    nominated_mdp       VARCHAR(20)     NULL,
    nominated_mp        VARCHAR(20)     NULL
);

CREATE TABLE tbl_MS_rate_plan_seq (
    seqid               INT             NOT NULL,
    planno              INT             NOT NULL,
    planpriority        INT             NOT NULL DEFAULT 0
);


-- ---------------------------------------------------------------------------------------------
-- Service orders
-- ---------------------------------------------------------------------------------------------

CREATE TABLE tbl_MS_SERVICE_ORDER (
    id                  INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    serviceOrderNumber  VARCHAR(50)     NULL,
    serviceOrderType    VARCHAR(100)    NULL,
    serviceOrderSubType VARCHAR(100)    NULL,
    customerNumber      INT             NULL,
    groupNumber         INT             NULL,
    serviceID           VARCHAR(20)     NULL,
    createdBy           VARCHAR(50)     NULL,
    actionType          VARCHAR(20)     NULL,
    recipient           VARCHAR(20)     NULL,
    creationDate        DATETIME        NULL,
    scheduledServiceTime DATETIME       NULL,
    status              VARCHAR(255)    NULL,
    initiatorContactID  INT             NULL,
    recipientContactID  INT             NULL,
    serviceProviderReference VARCHAR(50) NULL,
    baseCustomerID      INT             NULL,
    customerConsultationRequired BIT    NOT NULL DEFAULT 0,
    customerConsultantID INT            NULL,
    contactCoordinationRequired BIT     NOT NULL DEFAULT 0,
    contactCoordinatorID INT            NULL,
    recAttendanceRequired BIT           NOT NULL DEFAULT 0,
    registeredElectricalContractorID INT NULL,
    melwayGridReference VARCHAR(50)     NULL,
    accessDetails       VARCHAR(1000)   NULL,
    specialInstructionsLineOne VARCHAR(255) NULL,
    specialInstructionsLineTwo VARCHAR(255) NULL,
    specialInstructionsLineThree VARCHAR(255) NULL,
    installationType    VARCHAR(100)    NULL,
    averageDailyLoad    BIGINT          NULL,
    customerType        VARCHAR(100)    NULL,
    deenergisationConfirmed BIT         NOT NULL DEFAULT 0,
    deenergisationReason VARCHAR(100)   NULL,
    safetyCertificateID VARCHAR(50)     NULL,
    methodSent          VARCHAR(100)    NULL,
    formNumber          VARCHAR(50)     NULL,
    formReference       VARCHAR(50)     NULL,
    lifeSupport         BIT             NOT NULL DEFAULT 0,
    appointmentReference VARCHAR(50)    NULL,
    scheduledDate       DATE            NULL,
    notifiedPartyOne    VARCHAR(20)     NULL,
    notifiedPartyTwo    VARCHAR(20)     NULL,
    notifiedPartyThree  VARCHAR(20)     NULL,
    initiatingTransactionId VARCHAR(100) NULL,
    supplyPhase         VARCHAR(20)     NULL,
    initiator           VARCHAR(20)     NULL,
    serviceTimeType     VARCHAR(100)    NULL,
    role1role           VARCHAR(10)     NULL,
    role1Party          VARCHAR(20)     NULL,
    role2role           VARCHAR(10)     NULL,
    role2Party          VARCHAR(20)     NULL,
    role3role           VARCHAR(10)     NULL,
    role3Party          VARCHAR(20)     NULL,
    role4role           VARCHAR(10)     NULL,
    role4Party          VARCHAR(20)     NULL,
    futureNMIStatus     VARCHAR(10)     NULL,
    useLicense          BIT             NOT NULL DEFAULT 0,
    meteringType        VARCHAR(100)    NULL,
    networkTariffCode   VARCHAR(20)     NULL,
    registeredElectricalContractorLicenseNumber VARCHAR(50) NULL,
    transaction_row_id  INT             NULL,
    canCancel           BIT             NOT NULL DEFAULT 0
);

CREATE TABLE tbl_MS_SO_ContactablePerson (
    id                  INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    givenName           VARCHAR(100)    NULL,
    familyName          VARCHAR(100)    NULL,
    suffix              VARCHAR(20)     NULL,
    title               VARCHAR(20)     NULL,
    personNameType      VARCHAR(20)     NULL,
    firstComment        VARCHAR(255)    NULL,
    firstNumber         VARCHAR(20)     NULL,
    firstPrefix         VARCHAR(10)     NULL,
    firstServiceType    VARCHAR(50)     NULL,
    secondComment       VARCHAR(255)    NULL,
    secondNumber        VARCHAR(20)     NULL,
    secondPrefix        VARCHAR(10)     NULL,
    secondServiceType   VARCHAR(50)     NULL,
    thirdComment        VARCHAR(255)    NULL,
    thirdNumber         VARCHAR(20)     NULL,
    thirdPrefix         VARCHAR(10)     NULL,
    thirdServiceType    VARCHAR(50)     NULL
);

-- No id column: it is joined to tbl_MS_SO_ContactablePerson with SELECT * and the person's id
-- is read by the label "id".
CREATE TABLE tbl_MS_SO_BusinessPerson (
    pbid                INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    businessName        VARCHAR(255)    NULL,
    businessNameType    VARCHAR(50)     NULL,
    firstEmail          VARCHAR(255)    NULL,
    secondEmail         VARCHAR(255)    NULL,
    thirdEmail          VARCHAR(255)    NULL,
    compositeAddressID  INT             NULL,
    firstContactablePersonID INT        NULL,
    secondContactablePersonID INT       NULL,
    thirdContactablePersonID INT        NULL,
    mainContactablePersonID INT         NULL
);

CREATE TABLE tbl_MS_SO_CompositeAddress (
    id                  INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    internationalCountryCode VARCHAR(10) NULL,
    internationalPostCode VARCHAR(20)   NULL,
    internationalUnstructuredLineOne VARCHAR(255) NULL,
    internationalUnstructuredLineTwo VARCHAR(255) NULL,
    internationalUnstructuredLineThree VARCHAR(255) NULL,
    internationalUnstructuredLineFour VARCHAR(255) NULL,
    internationalUnstructuredLineFive VARCHAR(255) NULL,
    internationalUnstructuredLineSix VARCHAR(255) NULL,
    australianPostCode  VARCHAR(10)     NULL,
    australianStateOrTerritory VARCHAR(10) NULL,
    australianSuburb    VARCHAR(100)    NULL,
    australianDeliveryPointIdentifier VARCHAR(20) NULL,
    australianUnstructuredLineOne VARCHAR(255) NULL,
    australianUnstructuredLineTwo VARCHAR(255) NULL,
    australianUnstructuredLineThree VARCHAR(255) NULL,
    structuredFlatOrUnitType VARCHAR(10) NULL,
    structuredFlatOrUnitNumber VARCHAR(20) NULL,
    structuredFloorOrLevelType VARCHAR(10) NULL,
    structuredFloorOrLevelNumber VARCHAR(20) NULL,
    structuredBuildingOrPropertyNameOne VARCHAR(255) NULL,
    structuredBuildingOrPropertyNameTwo VARCHAR(255) NULL,
    structuredHouseNumberOne VARCHAR(20) NULL,
    structuredHouseNumberSuffixOne VARCHAR(10) NULL,
    structuredHouseNumberTwo VARCHAR(20) NULL,
    structuredHouseNumberSuffixTwo VARCHAR(10) NULL,
    structuredLotNumber VARCHAR(20)     NULL,
    structuredStreetNameOne VARCHAR(100) NULL,
    structuredStreetTypeOne VARCHAR(10) NULL,
    structuredStreetSuffixOne VARCHAR(10) NULL,
    structuredStreetNameTwo VARCHAR(100) NULL,
    structuredStreetTypeTwo VARCHAR(10) NULL,
    structuredStreetSuffixTwo VARCHAR(10) NULL,
    structuredPostalDeliveryType VARCHAR(20) NULL,
    structuredPostalDeliveryPrefix VARCHAR(10) NULL,
    structuredPostalDeliveryNumber VARCHAR(20) NULL,
    structuredPostalDeliverySuffix VARCHAR(10) NULL,
    structuredLocationDescription VARCHAR(255) NULL
);


-- ---------------------------------------------------------------------------------------------
-- Customers and billing
-- ---------------------------------------------------------------------------------------------

-- category 'B', 'R' or 'C' (NOT NULL: the code upper-cases it).
CREATE TABLE customer (
    custno              INT             NOT NULL PRIMARY KEY,
    groupno             INT             NULL,
    status              VARCHAR(10)     NULL,
    custid_alt1         VARCHAR(50)     NULL,
    contact_sal         VARCHAR(20)     NULL,
    contact_firstname   VARCHAR(100)    NULL,
    contact_surname     VARCHAR(100)    NULL,
    contact_phone       VARCHAR(20)     NULL,
    contact_ah_phone    VARCHAR(20)     NULL,
    contact_mobile      VARCHAR(20)     NULL,
    contact_fax         VARCHAR(20)     NULL,
    category            VARCHAR(1)      NOT NULL,
    date_added          DATETIME        NOT NULL DEFAULT GETDATE(),
    date_modified       DATETIME        NULL,
    cust_type           VARCHAR(20)     NULL,
    company             VARCHAR(255)    NULL
);

CREATE TABLE customer_additional_me (
    custno              INT             NOT NULL,
    contact_phone       VARCHAR(20)     NULL,
    contact_ah_phone    VARCHAR(20)     NULL,
    contact_mobile      VARCHAR(20)     NULL,
    contact_fax         VARCHAR(20)     NULL,
    contact_email       VARCHAR(255)    NULL,
    contact_type        VARCHAR(10)     NULL,
    contact_sal         VARCHAR(20)     NULL,
    contact_firstname   VARCHAR(100)    NULL,
    contact_surname     VARCHAR(100)    NULL
);

CREATE TABLE customer_electricity_ext (
    custno              INT             NOT NULL PRIMARY KEY,
    custTypeEl          VARCHAR(20)     NULL
);

CREATE TABLE customer_home_address_details (
    custno              INT             NOT NULL PRIMARY KEY,
    h_address           VARCHAR(255)    NULL,
    h_address2          VARCHAR(255)    NULL,
    h_suburb            VARCHAR(100)    NULL,
    h_state             VARCHAR(10)     NULL,
    postcode            VARCHAR(10)     NULL,
    h_country           VARCHAR(100)    NULL
);

-- card_type 1 = health care card, 2 = pension card.
CREATE TABLE concession_cards (
    custno              INT             NOT NULL,
    card_no             VARCHAR(20)     NULL,
    card_type           INT             NULL,
    card_start_date     DATE            NULL,
    card_expiry_date    DATE            NULL
);

-- Participant (e.g. our FRMP id) per customer group.
CREATE TABLE groupx (
    groupno             INT             NOT NULL,
    participant_id      VARCHAR(20)     NULL,
    participant_role    VARCHAR(10)     NULL
);

CREATE TABLE statement (
    custno              INT             NOT NULL,
    curr_charges        NUMERIC(18,2)   NULL,
    date_issued         DATE            NULL
);

CREATE TABLE technical_failed_transaction_processing_dana (
    timeOfFailure       DATETIME        NULL,
    uiVersion           VARCHAR(50)     NULL,
    dbVersion           VARCHAR(50)     NULL,
    serviceID           VARCHAR(20)     NULL,
    customerNumber      VARCHAR(20)     NULL,
    transactionName     VARCHAR(100)    NULL,
    xml                 NVARCHAR(MAX)   NULL,
    errorMessage        NVARCHAR(MAX)   NULL,
    remark              VARCHAR(1000)   NULL
);


-- ---------------------------------------------------------------------------------------------
-- Life support and meter-read tracking
-- ---------------------------------------------------------------------------------------------

-- One row per customer (custNo).
CREATE TABLE tbl_MS_CUSOMER_LIFESUPPORT (
    row_id              INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    custNo              INT             NOT NULL,
    RegistrationOwner   BIT             NULL,
    LifeSupportStatus   VARCHAR(100)    NULL,
    DateRequired        DATETIME        NULL,
    LSEquipment         VARCHAR(100)    NULL,
    SpecialNotes        VARCHAR(1000)   NULL,
    LastModifiedDateTime DATETIME       NULL,
    LastModified_By     VARCHAR(50)     NULL,
    NotificationSentOn  DATETIME        NULL,
    NotificationSentBy  VARCHAR(50)     NULL,
    ReminderNeeded      BIT             NOT NULL DEFAULT 0
);

-- NMIs and days with a missing NEM12 read, and when a request for them was made.
CREATE TABLE tbl_ms_missing_nem12_reads_tracking (
    row_id              INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    nmi                 VARCHAR(20)     NOT NULL,
    recordTime          DATE            NOT NULL,
    date_processed      DATE            NULL,
    date_processed_2    DATE            NULL,
    date_added          DATETIME        NOT NULL DEFAULT GETDATE()
);


-- ---------------------------------------------------------------------------------------------
-- Tables used only by the utb_* procedures
-- ---------------------------------------------------------------------------------------------

-- Contact log (tickets and workflow tasks), written by utb_add_contact and ContactDTO.insert.
-- Columns follow the procedure's parameters; notes2 holds the overflow of notes.
CREATE TABLE tbl_MS_CONTACT_LOG (
    ticketno            INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    custno              INT             NOT NULL,
    type                VARCHAR(5)      NULL,
    status              VARCHAR(2)      NULL,
    priority            INT             NULL,
    notes               VARCHAR(4000)   NULL,
    user_action         VARCHAR(50)     NULL,
    date_action         DATETIME        NULL,
    user_added          VARCHAR(50)     NULL,
    groupno             INT             NULL,
    notes2              NVARCHAR(MAX)   NULL,
    date_added          DATETIME        NOT NULL DEFAULT GETDATE(),
    date_due            DATETIME        NULL,
    subType             VARCHAR(5)      NULL,
    receivedBy          VARCHAR(50)     NULL,
    service_id          INT             NOT NULL DEFAULT 0,
    user_modified       VARCHAR(50)     NULL,
    date_modified       DATETIME        NULL
);

-- Washup transactions (utb_add_washup_transaction_data); batch_row_id is set when
-- utb_generate_batched_washup puts them in a batch.
CREATE TABLE tbl_MS_WASHUP_TRANSACTION (
    row_id              INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    nmi                 VARCHAR(20)     NOT NULL,
    start_date          DATE            NULL,
    end_date            DATE            NULL,
    cr_code             VARCHAR(10)     NULL,
    workflow_ticketno   INT             NULL,
    batch_row_id        INT             NULL,
    date_added          DATETIME        NOT NULL DEFAULT GETDATE()
);

-- Washup batches per customer group, read by utb_get_batched_washup_for_engine_process.
CREATE TABLE tbl_MS_WASHUP_BATCH (
    row_id              INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    groupno             INT             NOT NULL,
    stmtdatestart       DATE            NOT NULL,
    stmtdateend         DATE            NOT NULL,
    processed           BIT             NOT NULL DEFAULT 0,
    date_added          DATETIME        NOT NULL DEFAULT GETDATE()
);


-- ---------------------------------------------------------------------------------------------
-- Public holiday calendars and their views
-- ---------------------------------------------------------------------------------------------

-- One calendar per country and jurisdiction; the name starts with the jurisdiction code.
CREATE TABLE tbl_common_calendar_list (
    id                  INT             NOT NULL PRIMARY KEY,
    country             VARCHAR(50)     NOT NULL,
    name                VARCHAR(100)    NOT NULL
);

-- A holiday that falls on the same day and month every year from year_start to year_end.
CREATE TABLE tbl_common_calendar_details (
    row_id              INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    calendar_id         INT             NOT NULL,
    description         VARCHAR(100)    NULL,
    type                VARCHAR(20)     NULL,
    [day]               INT             NOT NULL,
    [month]             INT             NOT NULL,
    year_start          INT             NOT NULL,
    year_end            INT             NOT NULL
);

CREATE VIEW v_common_calendar_list AS
    SELECT id, country, name
    FROM tbl_common_calendar_list;

CREATE VIEW v_common_calendar_details AS
    SELECT calendar_id, description, type, [day], [month], year_start, year_end, year_start AS date_start
    FROM tbl_common_calendar_details;


-- =============================================================================================
-- Seed rows
-- =============================================================================================

-- Settings. Folders are relative to the working directory; flags are 'Y' or 'N'.
INSERT INTO tbl_MS_REF_INI_SETTINGS (ItemKey, ItemValue) VALUES
    ('MS_PARTICIPANT_ID_DEFAULT', 'DRANOREX'),
    ('MS_PARTICIPANT_ID_DESC_DEFAULT', 'Dranorex Energy Retail'),
    ('MS_MESSAGE_SECURITY_CONTEXT_DEFAULT', 'DRANOREXB2B'),
    ('MS_AEMO_XML_VALIDATION_MODULE_ENABLED', 'N'),
    ('MS_AEMO_XML_VALIDATION_MODULE_ERROR_SKIP', 'N'),
    ('MS_AEMO_ENUMERATIONS_FILENAME', 'data/schema/Enumerations.xsd'),
    ('MS_FILES_BACKUP_TO_CLIENT_ENABLED', 'N'),
    ('MS_FILES_BACKUP_TO_CLIENT_PATH1', 'data/client1'),
    ('MS_FILES_BACKUP_TO_CLIENT_PATH2', 'data/client2'),
    ('MS_NEM12_UPLOAD_FOLDER', 'data/nem12'),
    ('MS_NEM13_UPLOAD_FOLDER', 'data/nem13');

-- Workflows, one per WorkflowId constant (description from the enum). priority 1 (high) to 3
-- (low); business_days gives the task's due date.
INSERT INTO tbl_MS_REF_WORKFLOW (workflow_id, assignee, business_days, description, exception_code, priority, status) VALUES
    ('WF00001', 'MarketOps', 2, 'Rejected', NULL, '2', 'A'),
    ('WF00002', 'MarketOps', 2, 'Objected', NULL, '2', 'A'),
    ('WF00003', 'MarketOps', 2, 'Data Request', NULL, '2', 'A'),
    ('WF00004', 'MarketOps', 2, 'Cancelled', NULL, '2', 'A'),
    ('WF00005', 'MarketOps', 2, 'Move Out Final Read', NULL, '2', 'A'),
    ('WF00006', 'MarketOps', 2, 'Create NMI Request', NULL, '2', 'A'),
    ('WF00007', 'MarketOps', 2, 'NMI Discovery Error - Error DESC', NULL, '2', 'A'),
    ('WF00008', 'MarketOps', 2, 'NMI Discovery Address Mismatch', NULL, '2', 'A'),
    ('WF00009', 'MarketOps', 5, 'NMI Discovery 3 Complete', NULL, '3', 'A'),
    ('WF00010', 'MarketOps', 2, 'NMI Discovery Address Not Verified', NULL, '2', 'A'),
    ('WF00011', 'MarketOps', 2, 'NMI Discovery Invalid NMI', NULL, '2', 'A'),
    ('WF00012', 'MarketOps', 2, 'NMI Discovery No Participant ID', NULL, '2', 'A'),
    ('WF00013', 'MarketOps', 2, 'NMI Discovery Review', NULL, '2', 'A'),
    ('WF00014', 'MarketOps', 2, 'NMI Discovery Rejected', NULL, '2', 'A'),
    ('WF00015', 'MarketOps', 2, 'Transfer Cancelled', NULL, '2', 'A'),
    ('WF00016', 'MarketOps', 2, 'Transfer Objected', NULL, '2', 'A'),
    ('WF00017', 'MarketOps', 2, 'Transfer Request Rejected', NULL, '2', 'A'),
    ('WF00018', 'Credit', 2, 'Customer churning out', NULL, '2', 'A'),
    ('WF00019', 'Credit', 1, 'Debt objection review', NULL, '1', 'A'),
    ('WF00020', 'MarketOps', 5, 'Completion', NULL, '3', 'A'),
    ('WF00021', 'MarketOps', 2, 'Read Fail Notification', NULL, '2', 'A'),
    ('WF00022', 'MarketOps', 2, 'Review Transfer Correction', NULL, '2', 'A'),
    ('WF00023', 'MarketOps', 2, 'Service Order Re-energisation', NULL, '2', 'A'),
    ('WF00024', 'Billing', 5, 'Billing adjustment', NULL, '2', 'A'),
    ('WF00025', 'MarketOps', 5, 'Create NMI Completion', NULL, '3', 'A'),
    ('WF00026', 'MarketOps', 2, 'Provide Meter Data Request', NULL, '2', 'A'),
    ('WF00027', 'MarketOps', 2, 'Meter Data Notification', NULL, '2', 'A'),
    ('WF00028', 'MarketOps', 2, 'PMD Internal Error', NULL, '2', 'A'),
    ('WF00029', 'MarketOps', 2, 'PMD Rejection', NULL, '2', 'A'),
    ('WF00030', 'MarketOps', 2, 'VMD Rejection', NULL, '2', 'A'),
    ('WF00031', 'MarketOps', 2, 'Meter Exchange Notification', NULL, '2', 'A'),
    ('WF00032', 'MarketOps', 2, 'Network Tariff Notification', NULL, '2', 'A'),
    ('WF00033', 'MarketOps', 2, 'Embedded Network Child Created', NULL, '2', 'A'),
    ('WF00034', 'MarketOps', 2, 'No Parent NMI Found', NULL, '2', 'A'),
    ('WF00035', 'MarketOps', 2, 'Hold - Future Transfer', NULL, '2', 'A'),
    ('WF00036', 'MarketOps', 2, 'Parent NMI is not active', NULL, '2', 'A'),
    ('WF00037', 'MarketOps', 2, 'Parent NMI Not Found', NULL, '2', 'A'),
    ('WF00038', 'MarketOps', 2, 'Multiple Potential Parent NMIs', NULL, '2', 'A'),
    ('WF00039', 'MarketOps', 2, 'Manual Transfer Request', NULL, '2', 'A'),
    ('WF00040', 'Billing', 5, 'Meter Exchange Notification - Adjustment', NULL, '2', 'A'),
    ('WF00041', 'MarketOps', 2, 'Changed Meter Installation Details', NULL, '2', 'A'),
    ('WF00042', 'Billing', 5, 'Meter Details Changed - Adjustment', NULL, '2', 'A'),
    ('WF00043', 'MarketOps', 2, 'Network Tariff Code Change', NULL, '2', 'A'),
    ('WF00044', 'MarketOps', 2, 'Create/Change NMI Datastream', NULL, '2', 'A'),
    ('WF00045', 'MarketOps', 2, 'Next Schedule Read Date Changed', NULL, '2', 'A'),
    ('WF00046', 'MarketOps', 2, 'Backdate NMI Start Date', NULL, '2', 'A'),
    ('WF00047', 'MarketOps', 2, 'Change NMI', NULL, '2', 'A'),
    ('WF00048', 'MarketOps', 2, 'Change Parent Name', NULL, '2', 'A'),
    ('WF00049', 'MarketOps', 2, 'Change Role', NULL, '2', 'A'),
    ('WF00050', 'MarketOps', 5, 'Service Order Response Received', NULL, '3', 'A'),
    ('WF00051', 'MarketOps', 2, 'Service Order Rejected', NULL, '2', 'A'),
    ('WF00055', 'MarketOps', 5, 'Sent CSDN', NULL, '3', 'A'),
    ('WF00056', 'MarketOps', 2, 'Customer Details Request', NULL, '2', 'A'),
    ('WF00057', 'LifeSupport', 1, 'Life Support Request Received', NULL, '1', 'A'),
    ('WF00058', 'LifeSupport', 1, 'Life Support Notificaiton Received', NULL, '1', 'A'),
    ('WF00059', 'LifeSupport', 5, 'Life Support Notificaiton Sent', NULL, '3', 'A'),
    ('WF00060', 'LifeSupport', 1, 'No Life Support Notification Sent', NULL, '1', 'A'),
    ('WF00061', 'MarketOps', 2, 'No Customer Details Notification Sent', NULL, '2', 'A'),
    ('WF00062', 'MarketOps', 2, 'No Site Access Details Notification Sent', NULL, '2', 'A'),
    ('WF00063', 'MarketOps', 5, 'Sent Site Access Notification', NULL, '3', 'A'),
    ('WF00064', 'MarketOps', 2, 'Site Access Details Request', NULL, '2', 'A');

-- Change reason code groups, one row per CATSChangeReasonCode code. ChangeNotificationProcessor
-- handles 'Change Retailer' and 'Create NMI'; the other groups only name the kind of change.
INSERT INTO tbl_MS_TX_CR_CODES (code, [group]) VALUES
    ('1000', 'Change Retailer'), ('1010', 'Change Retailer'), ('1020', 'Change Retailer'),
    ('1021', 'Change Retailer'), ('1022', 'Change Retailer'), ('1023', 'Change Retailer'),
    ('1024', 'Change Retailer'), ('1025', 'Change Retailer'), ('1026', 'Change Retailer'),
    ('1027', 'Change Retailer'), ('1028', 'Change Retailer'), ('1029', 'Change Retailer'),
    ('1030', 'Change Retailer'), ('1040', 'Change Retailer'), ('1080', 'Change Retailer'),
    ('1081', 'Change Retailer'), ('1082', 'Change Retailer'), ('1083', 'Change Retailer'),
    ('1084', 'Change Retailer'), ('1500', 'Change Retailer'),
    ('2000', 'Create NMI'), ('2001', 'Create NMI'), ('2020', 'Create NMI'), ('2021', 'Create NMI'),
    ('2100', 'Create NMI'), ('2101', 'Create NMI'), ('2500', 'Create NMI'), ('2501', 'Create NMI'),
    ('2520', 'Create NMI'), ('2521', 'Create NMI'),
    ('3000', 'Change NMI Details'), ('3001', 'Change NMI Details'), ('3004', 'Change NMI Details'),
    ('3005', 'Change NMI Details'), ('3050', 'Change NMI Details'), ('3051', 'Change NMI Details'),
    ('3080', 'Change NMI Details'), ('3081', 'Change NMI Details'), ('3090', 'Change NMI Details'),
    ('3091', 'Change NMI Details'), ('3100', 'Change NMI Details'), ('3101', 'Change NMI Details'),
    ('4000', 'Change Datastream'), ('4001', 'Change Datastream'), ('4004', 'Change Datastream'),
    ('4005', 'Change Datastream'), ('4050', 'Change Datastream'), ('4051', 'Change Datastream'),
    ('5001', 'Change Meter'), ('5021', 'Change Meter'), ('5050', 'Change Meter'),
    ('5051', 'Change Meter'), ('5054', 'Change Meter'), ('5055', 'Change Meter'),
    ('5060', 'Change Meter'), ('5061', 'Change Meter'), ('5070', 'Change Meter'),
    ('5071', 'Change Meter'), ('5080', 'Change Meter'), ('5081', 'Change Meter'),
    ('5100', 'Change Meter'), ('5101', 'Change Meter'), ('5110', 'Change Meter'),
    ('5111', 'Change Meter'),
    ('6100', 'Change Roles'), ('6110', 'Change Roles'), ('6200', 'Change Roles'),
    ('6210', 'Change Roles'), ('6300', 'Change Roles'), ('6301', 'Change Roles'),
    ('6400', 'Change Roles'), ('6401', 'Change Roles'), ('6421', 'Change Roles'),
    ('6500', 'Change Roles'), ('6501', 'Change Roles'), ('6700', 'Change Roles'),
    ('6701', 'Change Roles'), ('6800', 'Change Roles'), ('6801', 'Change Roles'),
    ('ECLR', 'Embedded Network'), ('EPFR', 'Embedded Network');

-- Allowed combinations for the transfer codes ChangeRequestProcessor raises: every meter
-- installation type with a previous ('PR') or special ('SP') read.
INSERT INTO tbl_MS_CR_TR_CODEMATCH (market_id, CRCode, METER_TYPE, TRANSFER_READ_TYPE)
    SELECT 1, c.CRCode, m.METER_TYPE, r.TRANSFER_READ_TYPE
    FROM (VALUES ('1000'), ('1010'), ('1020'), ('1024'), ('1030'), ('1040'),
                 ('1080'), ('1081'), ('1083'), ('1084')) AS c (CRCode)
    CROSS JOIN (VALUES ('BASIC'), ('MRIM'), ('MRAM'), ('COMMS1'), ('COMMS2'), ('COMMS3'),
                       ('COMMS4'), ('COMMS4C'), ('COMMS4D'), ('VICAMI'), ('PROF'), ('UMCP')) AS m (METER_TYPE)
    CROSS JOIN (VALUES ('PR'), ('SP')) AS r (TRANSFER_READ_TYPE);

-- Public holiday calendars of the NEM jurisdictions (country 'Australia').
INSERT INTO tbl_common_calendar_list (id, country, name) VALUES
    (1, 'Australia', 'ACT Public Holidays'),
    (2, 'Australia', 'NSW Public Holidays'),
    (3, 'Australia', 'QLD Public Holidays'),
    (4, 'Australia', 'SA Public Holidays'),
    (5, 'Australia', 'TAS Public Holidays'),
    (6, 'Australia', 'VIC Public Holidays');

-- The fixed-date national holidays, in every calendar.
INSERT INTO tbl_common_calendar_details (calendar_id, description, type, [day], [month], year_start, year_end)
    SELECT l.id, h.description, 'Public Holiday', h.d, h.m, 2000, 2099
    FROM tbl_common_calendar_list l
    CROSS JOIN (VALUES ('New Year''s Day', 1, 1), ('Australia Day', 26, 1), ('Anzac Day', 25, 4),
                       ('Christmas Day', 25, 12), ('Boxing Day', 26, 12)) AS h (description, d, m);
