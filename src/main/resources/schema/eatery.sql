-- Tables of the entities (one per concrete com.elnolin.bo.Base subclass in the build): table =
-- TABLE_NAME constant or upper-cased class name, columns = upper-cased properties (or the
-- entity's column constant). Names unquoted (folded to lower case), reserved words quoted in
-- lower case. Run at every start by com.elnolin.eatery.server.dao.ibatis.SchemaLoader.

create table if not exists ACTION (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CASHTYPE smallint,
    CODE text,
    ISMENU smallint,
    ISPRIVATE smallint,
    NAME text,
    PARENTID text,
    SORTCODE integer,
    STATE integer,
    SUBTYPE text,
    SYSTEMTYPEID text
);

create table if not exists AD (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ADADRESSID text,
    ADMODE smallint,
    ATTACHMENTID text,
    DURATION integer,
    ENTITYID text,
    FILEPATH text,
    MSG text,
    NAME text,
    SORTCODE integer
);

create table if not exists ADADRESS (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ADADRESSCODE smallint,
    SYSTEMTYPEID text default 'SYSTEMTYPE_REST'
);

create table if not exists AGENT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    LOGONAME text,
    LOGOPATH text
);

create table if not exists APP (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    FILESERVERIP text,
    LANG text
);

create table if not exists AREA (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    ENTITYID text,
    ISCHECK boolean,
    ISPOINT smallint,
    NAME text,
    ORIGN_ID text,
    SORTCODE integer
);

create table if not exists AREABOOK (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    AREAID text,
    BOOKID text,
    ENDDATE timestamp,
    ENDTIME integer,
    ENTITYID text,
    ISDATE smallint,
    ISTIME smallint,
    STARTDATE timestamp,
    STARTTIME integer,
    WEEKDAY text
);

create table if not exists AREAFEEPLAN (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    AREAID text,
    AREANAME text,
    ENDDATE timestamp,
    ENDTIME integer,
    ENTITYID text,
    FEEPLANID text,
    FEEPLANNAME text,
    ISDATE smallint,
    ISTIME smallint,
    ORIGN_ID text,
    STARTDATE timestamp,
    STARTTIME integer,
    WEEKDAY text
);

create table if not exists AREAPOINT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    AREAID text,
    ENTITYID text,
    POINTID text
);

create table if not exists AREASEATACCOUNTVO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    ENTITYID text,
    ISCHECK boolean,
    ISPOINT smallint,
    NAME text,
    ORIGN_ID text,
    SORTCODE integer
);

create table if not exists AREAWAREHOUSE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    AREAID text,
    AREANAME text,
    WAREHOUSEID text
);

create table if not exists ATTACHMENT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    MAINID text,
    PATH text,
    SERVER text,
    TABLENAME text,
    VALIDATECODE text
);

create table if not exists BILLDETAIL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CARD text,
    CARDENTITYID text,
    CARDID text,
    CURRDATE timestamp,
    DISCOUNTAMOUNT double precision,
    DISCOUNTPLANID text,
    ENTITYID text,
    INVOICE double precision,
    INVOICECODE text,
    INVOICEMEMO text,
    ISFULLRATIO smallint,
    ISHIDE smallint,
    ISMINCONSUMERATIO smallint,
    ISSERVICEFEERATIO smallint,
    OPERATEDATE bigint,
    OPERATOR text,
    OPUSERID text,
    OVERSTATUS smallint,
    PRINTNUM1 integer,
    PRINTNUM2 integer,
    RATIO double precision,
    RECIEVEAMOUNT double precision,
    RESULTAMOUNT double precision,
    SOURCEAMOUNT double precision,
    STATUS smallint
);

create table if not exists BOOK (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    AREANUM integer,
    ENTITYID text,
    NAME text
);

create table if not exists BOOKMENU (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    BOOKID text,
    BUYACCOUNT text,
    ENTITYID text,
    ISCHANGEPRICE smallint,
    ISGIVE smallint,
    ISINCLUDE smallint,
    ISRATIO smallint,
    ISSELF smallint,
    ISSPECIAL smallint,
    ISSTYLE smallint,
    KEYWORD text,
    KINDBOOKMENUID text,
    KINDCODE text,
    MEMBERPRICE double precision,
    MENUID text,
    PRICE double precision,
    SORTCODE integer,
    SPECIALPRICE double precision
);

create table if not exists BRAND (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    NAME text
);

create table if not exists CARD (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACTIVEDATE bigint,
    ACTIVEID text,
    BALANCE double precision,
    BEGINDATE timestamp,
    BIRTH timestamp,
    CODE text,
    CONSUMEAMOUNT double precision,
    CUSTOMERID text,
    CUSTOMERNAME text,
    DEGREE double precision,
    DISPOSENAME text,
    ENDDATE timestamp,
    ENTITYID text,
    GETSTATUS smallint,
    GIFTBALANCE double precision,
    INNERCODE text,
    KEYWORD text,
    KINDCARDID text,
    KINDCARDNAME text,
    KINDCARDPLEDGE double precision,
    MOBILE text,
    OPERATORID text,
    PAY double precision,
    PAYAMOUNT double precision,
    PLEDGE double precision,
    PREFEE double precision,
    PWD text,
    RATIOAMOUNT double precision,
    REALBALANCE double precision,
    SEX smallint,
    STATUS smallint
);

create table if not exists CARDLIST (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint
);

create table if not exists CARDSYSCOVER (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ATTACHMENTID text,
    FILEPATH text
);

create table if not exists CITY (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    NAME text,
    PROVINCEID text,
    SORTCODE integer
);

create table if not exists CONFIG (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CONFIGITEMID text,
    ENTITYID text,
    VAL text
);

create table if not exists CONFIGITEM (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    DEFAULTVALUE text,
    SYSTEMTYPEID text default 'SYSTEMTYPE_REST',
    -- kind of the parameter and whether a shop sets it (ConfigService.getSystemConfigItems)
    KINDCONFIGCODE text,
    ISENTITYCONFIG smallint,
    SORTCODE integer
);

create table if not exists CONFIGITEMOPTION (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CONFIGITEMID text,
    -- the value kept when the option is chosen, and its name on the settings screens
    VAL text,
    NAME text,
    SORTCODE integer
);

create table if not exists CONFIGVO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    DEFAULTVALUE text,
    SYSTEMTYPEID text
);

create table if not exists CONTRY (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENAME text
);

create table if not exists CUSTOMER (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ADDRESS text,
    BIRTHDAY timestamp,
    CERTIFICATE text,
    COMPANY text,
    EMAIL text,
    JOB text,
    KEYWORD text,
    MEMO text,
    MOBILE text,
    NAME text,
    PHONE text,
    POS text,
    SEX smallint,
    SPELL text
);

create table if not exists DATACHANGE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    DATAKIND smallint,
    ENTITYID text,
    SOURCEID text,
    UPDATETIME bigint
);

create table if not exists DATAFORMATOPTION (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    SORTCODE integer
);

create table if not exists DEGREEFLOW (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACTION smallint,
    ACTIVEID text,
    CARDID text,
    CONSUMEDATE bigint,
    CUSTOMERID text,
    DEGREE double precision,
    DISPOSENAME text,
    ENTITYID text,
    NUM integer,
    OPERATORID text,
    PAYID text,
    RELATIONID text,
    SHOPENTITYID text,
    STATUS smallint
);

create table if not exists DESKTOP (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACTIONID text,
    PAGE integer,
    SORTCODE integer,
    USERID text
);

create table if not exists DESKTOPPAGEACTION (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CASHTYPE smallint,
    CODE text,
    ISMENU smallint,
    ISPRIVATE smallint,
    NAME text,
    PARENTID text,
    SORTCODE integer,
    STATE integer,
    SUBTYPE text,
    SYSTEMTYPEID text
);

create table if not exists DEVICE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    DEVICEKIND smallint,
    ENTITYID text,
    IP text,
    LINEKIND smallint,
    NAME text
);

create table if not exists DIC (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    DATATYPE smallint,
    ISATTACH smallint,
    ITEMNAME text,
    KIND smallint,
    KINDDICID text,
    MEMO text,
    NAME text,
    SORTCODE integer,
    SYSTEMTYPEID text default 'SYSTEMTYPE_REST'
);

create table if not exists DICITEM (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    DICID text,
    NAME text,
    ORIGN_ID text,
    SORTCODE integer,
    SYSTEMTYPEID text,
    VAL text
);

create table if not exists DICSYSITEM (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ATTACHMENTID text,
    DICID text,
    NAME text,
    SORTCODE integer,
    STATE integer,
    VAL text
);

create table if not exists DISCOUNTDETAIL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    DISCOUNTPLANID text,
    ENTITYID text,
    KINDMENUID text,
    RATIO double precision
);

create table if not exists DISCOUNTPLAN (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    ISAUTHORITY smallint,
    ISMEMBERPRICE smallint,
    ISRATIODISCOUNT smallint,
    NAME text,
    ORIGN_ID text,
    RATIO double precision,
    SORTCODE integer
);

create table if not exists DOCUMENTDETAIL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACCOUNTNUMBER double precision,
    BILLTYPE text,
    BUYNUMBER double precision,
    DOCUMENTID text,
    ENTITYID text,
    INSTANCEID text,
    OPUSERID text,
    PRINTBILLID text,
    STATUS smallint
);

create table if not exists DOCUMENTERROR (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    DOCUMENTID text,
    ENTITYID text,
    ERRORMESSAGE text,
    PRINTNAME text
);

create table if not exists DOCUMENTINFO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACTION smallint,
    AREAID text,
    AREANAME text,
    BILLTYPE text,
    COMMITTIME bigint,
    ENTITYID text,
    IDX integer,
    ISCONTINUE smallint,
    OLDAREANAME text,
    OLDORDERID text,
    OLDSEATID text,
    OLDSEATNAME text,
    ORDERID text,
    POINTID text,
    POINTNAME text,
    PRINTFILENAME text,
    PRINTID text,
    PRINTNAME text,
    SEATID text,
    SEATNAME text
);

create table if not exists DOCUMENTINFO2 (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACTION smallint,
    AREAID text,
    AREANAME text,
    BILLTYPE text,
    COMMITTIME bigint,
    ENTITYID text,
    IDX integer,
    ISCONTINUE smallint,
    OLDAREANAME text,
    OLDORDERID text,
    OLDSEATID text,
    OLDSEATNAME text,
    ORDERID text,
    POINTID text,
    POINTNAME text,
    PRINTFILENAME text,
    PRINTID text,
    PRINTNAME text,
    SEATID text,
    SEATNAME text
);

create table if not exists DOCUMENTINFOTIMER (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACTION smallint,
    AREAID text,
    AREANAME text,
    BILLTYPE text,
    COMMITTIME bigint,
    ENTITYID text,
    IDX integer,
    ISCONTINUE smallint,
    OLDAREANAME text,
    OLDORDERID text,
    OLDSEATID text,
    OLDSEATNAME text,
    OPTYPE integer,
    ORDERID text,
    POINTID text,
    POINTNAME text,
    PRINTFILENAME text,
    PRINTID text,
    PRINTNAME text,
    SEATID text,
    SEATNAME text
);

create table if not exists EBOOK (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    BACKATTACHMENTID text,
    COVERATTACHMENTID text,
    ENTITYID text
);

create table if not exists EBOOKUSER (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    EMAIL text,
    ENTITYID text,
    MOBILE text,
    NAME text,
    PWD text,
    USERNAME text
);

create table if not exists ELEMENT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    DATAFORMAT text,
    FONTALIGN text,
    FONTMODE text,
    NAME text,
    PAGEROWID text,
    POSTFIX text,
    PREFIX text,
    PRINTPAGEID text,
    SORTCODE integer,
    WIDTH integer
);

create table if not exists ELEMENTDEMO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    DATAFORMAT text,
    FONTALIGN text,
    FONTMODE text,
    NAME text,
    POSTFIX text,
    PREFIX text,
    ROWDEMOID text,
    SORTCODE integer,
    WIDTH integer
);

create table if not exists ELEMENTSNAPSHOT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    DATAFORMAT text,
    ENTITYID text,
    FONTALIGN text,
    FONTMODE text,
    NAME text,
    PAGEROWID text,
    POSTFIX text,
    PREFIX text,
    PRINTPAGEID text,
    SORTCODE integer,
    WIDTH integer
);

create table if not exists EMPLOYEE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    DEPARTMENTID text,
    ENTITYID text,
    IDCARD text,
    MOBILE text,
    NAME text,
    ORIGN_ID text,
    SPELL text,
    USERID text
);

create table if not exists ENTITY (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ADDRESS text,
    ENTITYTYPEID text,
    LINKMAN text,
    NAME text,
    TEL text,
    ZIPCODE text
);

create table if not exists ENTITYAD (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ADID text,
    ENTITYID text,
    SORTCODE integer
);

create table if not exists ENTITYMODULE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    EXPIRE timestamp,
    MODULEID text
);

create table if not exists ENTITYTYPE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    TYPE smallint
);

create table if not exists EXPENSE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    BEGINDATE bigint,
    ENDDATE bigint,
    KINDEXPENSEID text,
    KINDEXPENSENAME text,
    OPDATE bigint,
    OPUSERID text,
    QUANTITY double precision
);

create table if not exists EXTRAACTION (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    DEFAULTVALUE text,
    NAME text,
    SORTCODE integer,
    STATUS smallint,
    SYSTEMTYPEID text
);

create table if not exists EXTRAACTIONOPTION (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    EXTRAACTIONID text,
    SYSTEMTYPEID text
);

create table if not exists EXTRAPOSITION (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    MENUTEMPLATEID text,
    SYSTEMTYPEID text
);

create table if not exists FEEDETAIL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CALBASE smallint,
    ENTITYID text,
    FEE double precision,
    FEEPLANID text,
    STANDARD integer
);

create table if not exists FEEPLAN (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CALBASE smallint,
    ENTITYID text,
    FEE double precision,
    ISLOWFEE smallint,
    ISSERVICEFEE smallint,
    MINCONSUME double precision,
    MINCONSUMEKIND smallint,
    NAME text,
    ORIGN_ID text,
    STANDARD integer
);

create table if not exists GIFT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CARDFEE double precision,
    NAME text,
    ORIGN_ID text,
    QUANTITY double precision,
    UNIT text
);

create table if not exists GUESTQUEUE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    CURRDATE timestamp,
    ENTITYID text,
    ISBOX smallint,
    ORDERID text,
    PEOPLENUM integer,
    SEATTYLE text,
    STATUS smallint
);

create table if not exists INSTANCE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACCOUNTNUM double precision,
    ACCOUNTUNIT text,
    BOOKMENUID text,
    CHILDID text,
    ENTITYID text,
    FEE double precision,
    ISBACKAUTH smallint,
    ISBUYNUMBERCHANGED smallint,
    ISRATIO smallint,
    ISWAIT smallint,
    KIND smallint,
    KINDBOOKMENUID text,
    KINDMENUID text,
    MAKEID text,
    MAKENAME text,
    MAKEPRICE double precision,
    MAKEPRICEMODE smallint,
    MEMBERPRICE double precision,
    MEMO text,
    MENUID text,
    NAME text,
    NOTCONFIRMCOUNT integer,
    NUM double precision,
    OPUSERID text,
    ORDERID text,
    ORIGINALPRICE double precision,
    PARENTID text,
    PRICE double precision,
    PRICEMODE smallint,
    PRODPLANID text,
    RATIO double precision,
    RATIOCAUSE text,
    RATIOFEE double precision,
    RATIOOPERATORID text,
    SERVICEFEE double precision,
    SERVICEFEEMODE smallint,
    SPECDETAILID text,
    SPECDETAILNAME text,
    SPECDETAILPRICE double precision,
    SPECPRICEMODE smallint,
    STATUS smallint,
    TASTE text,
    UNIT text,
    WORKERID text
);

create table if not exists INSTANCEBILL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACCOUNTNUM double precision,
    AREAID text,
    ENTITYID text,
    INSTANCEID text,
    MAKEID text,
    MEMO text,
    MENUID text,
    NUM double precision,
    OPNUM integer,
    OPTYPE smallint,
    OPUSERID text,
    SPECDETAILID text,
    WORKERID text
);

create table if not exists INSTANCEGETBILL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACCOUNTUNIT text,
    AREAID text,
    BACKACCOUNTNUM double precision,
    BACKNUM double precision,
    ENTITYID text,
    INSTANCEID text,
    ISWAIT smallint,
    KIND smallint,
    MAKENAME text,
    MENUID text,
    MENUNAME text,
    OPUSERID text,
    ORDERID text,
    ORIGINACCOUNTNUM double precision,
    ORIGINNUM double precision,
    PANTRYCARD text,
    PANTRYPOINTID text,
    PARENTMENUNAME text,
    PRODPLANID text,
    REALACCOUNTNUM double precision,
    REALNUM double precision,
    SEATNAME text,
    SPECNAME text,
    STATUS smallint,
    TABLENAME text,
    TASTE text,
    UNIT text,
    USEDTIME text,
    WORKERID text
);

create table if not exists INSTANCEGETOP (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACTION smallint,
    ENTITYID text,
    INSTANCEGETBILLID text,
    KITCHENPALMID text,
    OPNUM double precision,
    OPUSERID text
);

create table if not exists INTERNALBILLDETAIL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CARD text,
    CARDENTITYID text,
    CARDID text,
    CURRDATE timestamp,
    DISCOUNTAMOUNT double precision,
    DISCOUNTPLANID text,
    ENTITYID text,
    INVOICE double precision,
    INVOICECODE text,
    INVOICEMEMO text,
    ISFULLRATIO smallint,
    ISHIDE smallint,
    ISMINCONSUMERATIO smallint,
    ISSERVICEFEERATIO smallint,
    OPERATEDATE bigint,
    OPERATOR text,
    OPUSERID text,
    ORDER_CODE integer,
    ORDER_ID text,
    ORDER_INNERCODE text,
    ORDER_OPENTIME bigint,
    ORDER_PEOPLECOUNT integer,
    ORDER_SEATID text,
    OVERSTATUS smallint,
    PRINTNUM1 integer,
    PRINTNUM2 integer,
    RATIO double precision,
    RECIEVEAMOUNT double precision,
    RESULTAMOUNT double precision,
    SOURCEAMOUNT double precision,
    STATUS smallint
);

create table if not exists KINDBOOKMENU (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    BOOKID text,
    ENTITYID text,
    INNERCODE text,
    ISINCLUDE smallint,
    NAME text,
    PARENTID text,
    SORTCODE integer
);

create table if not exists KINDCARD (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ATTACHMENTID text,
    COVERTYPE smallint,
    ENTITYID text,
    ENTITYNAME text,
    EXCHANGEDEGREE double precision,
    FILEPATH text,
    FONTSTYLE text,
    ISAPPLY smallint,
    ISCHECK boolean,
    ISFORCEPWD smallint,
    ISFORCERATIO smallint,
    ISMEMBERPRICE smallint,
    ISMONEYRATIO smallint,
    ISPREFEEDEGREE smallint,
    ISRATIOFEEDEGREE smallint,
    ISRATIOPASS smallint,
    ISTOTALSHOP smallint,
    MEMO text,
    MODE integer,
    NAME text,
    ORIGN_ID text,
    PLANID text,
    PLANNAME text,
    PLEDGE double precision,
    RATIO double precision,
    RATIOEXCHANGEDEGREE double precision,
    SELFCOVERPATH text,
    STYLE text,
    UPDEGREE double precision,
    UPKINDCARDID text
);

create table if not exists KINDCARDDISCOUNTPLAN (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    DISCOUNTPLANID text,
    ENTITYID text,
    KINDCARDID text,
    KINDCARDNAME text,
    MEMBERNAME text
);

create table if not exists KINDDIC (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text
);

create table if not exists KINDEXPENSE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    EXPENSEMODE smallint,
    NAME text,
    SPELL text
);

create table if not exists KINDMENU (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    DEDUCT double precision,
    DEDUCTKIND smallint,
    ENTITYID text,
    GROUPKINDID text,
    GROUPKINDMENUNAME text,
    INNERCODE text,
    ISCHECK smallint,
    ISINCLUDE smallint,
    NAME text,
    ORIGN_ID text,
    PARENTID text,
    PARENTKINDMENUNAME text,
    PROPLANNAME text,
    SORTCODE text,
    TASTEARR text,
    WAREHOUSEID text,
    WAREHOUSENAME text
);

create table if not exists KINDMENUADDITION (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ADDITIONID text,
    ENTITYID text,
    KINDMENUID text
);

create table if not exists KINDMENUDETAIL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CHILDCOUNT integer,
    CODE text,
    DEDUCT double precision,
    DEDUCTKIND smallint,
    ENTITYID text,
    GROUPKINDID text,
    GROUPKINDMENUNAME text,
    INNERCODE text,
    ISCHECK smallint,
    ISINCLUDE smallint,
    MCOUNT integer,
    NAME text,
    ORIGN_ID text,
    PARENTID text,
    PARENTKINDMENUNAME text,
    PROPLANNAME text,
    SORTCODE text,
    TASTEARR text,
    WAREHOUSEID text,
    WAREHOUSENAME text
);

create table if not exists KINDMENUSTYLE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    BOOKID text,
    ENTITYID text,
    KIND smallint,
    KINDID text,
    STYLEID text,
    TYPE smallint,
    TYPESET smallint,
    USAGE smallint
);

create table if not exists KINDMENUSTYLEOPTION (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    NAME text,
    PAGESIZE integer,
    SORTCODE integer,
    SYSTEMTYPEID text,
    USAGE smallint
);

create table if not exists KINDMENUVO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    DEDUCT double precision,
    DEDUCTKIND smallint,
    ENTITYID text,
    GROUPKINDID text,
    GROUPKINDMENUNAME text,
    INNERCODE text,
    ISCHECK smallint,
    ISINCLUDE smallint,
    MCOUNT integer,
    NAME text,
    ORIGN_ID text,
    PARENTID text,
    PARENTKINDMENUNAME text,
    PROPLANNAME text,
    SORTCODE text,
    TASTEARR text,
    WAREHOUSEID text,
    WAREHOUSENAME text
);

create table if not exists KINDPAGETEMPLATE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    NAME text,
    PARENTID text,
    RESOLUTION text
);

create table if not exists KINDPAY (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    ENTITYID text,
    ISCARD smallint,
    ISCHARGE smallint,
    ISDEGREE smallint,
    ISEXTRA smallint,
    ISINCLUDE smallint,
    ISSIGNBILL smallint,
    ISTHIRDPART smallint,
    KIND integer,
    MEMO text,
    NAME text,
    ORIGN_ID text,
    SORTCODE integer,
    THIRDPARTKIND smallint,
    THIRDPARTURL text
);

create table if not exists KINDPAYDETAIL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    INPUTMODE smallint,
    KINDPAYID text,
    NAME text,
    SORTCODE integer
);

create table if not exists KINDPAYDETAILOPTION (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    KINDPAYDETAILID text,
    NAME text,
    ORIGN_ID text,
    SORTCODE integer,
    SPELL text
);

create table if not exists KINDPAYDETAILVO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    INPUTMODE smallint,
    KINDPAYID text,
    NAME text,
    SORTCODE integer
);

create table if not exists KINDPAYVO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    ENTITYID text,
    ISCARD smallint,
    ISCHARGE smallint,
    ISDEGREE smallint,
    ISEXTRA smallint,
    ISINCLUDE smallint,
    ISSIGNBILL smallint,
    ISTHIRDPART smallint,
    KIND integer,
    MEMO text,
    NAME text,
    ORIGN_ID text,
    SORTCODE integer,
    THIRDPARTKIND smallint,
    THIRDPARTURL text
);

create table if not exists KINDPRINTTEMPLATE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CASHTYPE smallint,
    NAME text,
    SORTCODE integer,
    SUBTYPE text,
    SYSTEMTYPEID text,
    TYPE smallint
);

create table if not exists KINDRAW (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    ENTITYID text,
    HASCHILDREN boolean,
    INNERCODE text,
    NAME text,
    OPUSERID text,
    PARENTID text,
    SPELL text
);

create table if not exists KINDTASTE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    NAME text,
    ORIGN_ID text,
    SORTCODE integer
);

create table if not exists KITCHENPALM (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACTION smallint,
    CODE text,
    ENTITYID text
);

create table if not exists LANGDIC (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    ENTITYID text,
    NAME text
);

create table if not exists LANGUAGE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    NAME text
);

create table if not exists LINKMAN (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    BIRTHDAY text,
    CERTIFICATE text,
    DATEKIND smallint,
    ENTITYID text,
    ISSMS smallint,
    MEMO text,
    MOBILE text,
    NAME text,
    NEXTSMSTIME bigint,
    RECEIVETIME integer,
    SEX smallint,
    SMSKIND smallint,
    SPELL text
);

create table if not exists LOGO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    NAME text,
    SORTCODE integer,
    SPELL text
);

create table if not exists MAKE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    ENTITYID text,
    KEYWORD text,
    MAKEPRICE double precision,
    MAKEPRICEMODE smallint,
    MENUARR text,
    NAME text,
    ORIGN_ID text,
    SORTCODE integer,
    SPELL text
);

create table if not exists MAKELANGUAGE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text
);

create table if not exists MEMBER (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    ENTITYID text,
    NAME text
);

create table if not exists MENU (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACCOUNT text,
    ACRIDLEVEL smallint,
    ATTACHMENTID text,
    BALANCEMODE smallint,
    BUYACCOUNT text,
    CODE text,
    CONSUME integer,
    CURRMENUTIMEPRICEID text,
    DEDUCT double precision,
    DEDUCTKIND smallint,
    DEFAULTNUM double precision,
    ENTITYID text,
    FILEPATH text,
    HASBINDED boolean,
    HAVEVIDEO boolean,
    ISADDITIONAL smallint,
    ISBACKAUTH smallint,
    ISCHANGEPRICE smallint,
    ISCONFIRM smallint,
    ISGIVE smallint,
    ISINCLUDE smallint,
    ISPRINT smallint,
    ISRATIO smallint,
    ISRESERVE smallint,
    ISRESERVERATIO smallint,
    ISSELF smallint,
    ISSPECIAL smallint,
    ISSTYLE smallint,
    ISTWOACCOUNT smallint,
    ISUSESPEC smallint,
    KINDMENUID text,
    KINDMENUNAME text,
    MAKECODEARR text,
    MAKENAMEARR text,
    MEMBERPRICE double precision,
    MEMO text,
    NAME text,
    ORIGN_ID text,
    PATH text,
    PRICE double precision,
    PROPLANNAME text,
    RAWNAMES text,
    RESERVEPRICE double precision,
    SERVER text,
    SERVICEFEE double precision,
    SERVICEFEEMODE smallint,
    SORTCODE integer,
    SPECDETAILNAMEARR text,
    SPECIALPRICE double precision,
    SPELL text,
    SPELL2 text,
    TASTE text,
    TIMEPRICE double precision,
    VIDEODETAILID text,
    VIDEOFILEPATH text,
    WAREHOUSECOUNT integer,
    WAREHOUSEIDS text,
    WAREHOUSENAMES text,
    WAREHOUSERATIOS text
);

create table if not exists MENUBALANCE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    BALANCEMODE smallint,
    BALANCENUM double precision,
    CALMODE smallint,
    ENTITYID text,
    MENUID text
);

create table if not exists MENUCUSTOM (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ATTACHMENTID text,
    ENTITYID text,
    IMGHIGH integer,
    IMGLENGH integer,
    IMGPOSX integer,
    IMGPOSY integer,
    MENUID text,
    MENUKINDCUSTOMID text,
    MENUTEMPLATEID text,
    SOURCEATTACHMENTID text
);

create table if not exists MENUDETAIL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ATTACHMENTID text,
    ENTITYID text,
    FILEPATH text,
    KIND smallint,
    MENUID text,
    PATH text,
    SERVER text,
    SORTCODE integer
);

create table if not exists MENUKINDCUSTOM (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ATTACHMENTID text,
    BOOKID text,
    ENTITYID text,
    KIND smallint,
    KINDID text,
    PAGENO integer,
    PAGETEMPLATEID text,
    TYPE smallint,
    USAGE smallint
);

create table if not exists MENUKINDTASTE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    KINDMENUID text,
    SORTCODE integer,
    TASTEID text,
    TASTENAME text
);

create table if not exists MENULANGUAGE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACCOUNT text,
    ENTITYID text,
    LANGUAGEID text,
    MEMO text,
    MENUID text,
    NAME text,
    TASTE text
);

create table if not exists MENUMAKE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    MAKEID text,
    MAKEPRICE double precision,
    MAKEPRICEMODE smallint,
    MENUID text,
    MENUNAME text,
    NAME text,
    SORTCODE integer
);

create table if not exists MENUMAKEVIEW (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    MAKEID text,
    MAKEPRICE double precision,
    MAKEPRICEMODE smallint,
    MENUID text,
    NAME text
);

create table if not exists MENUPRODUCEPLAN (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    KINDNAME text,
    MENUNAME text,
    MENUORKINDID text,
    PRODPLANID text,
    TYPE smallint
);

create table if not exists MENURAW (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACCOUNT text,
    MAKEID text,
    MAKENAME text,
    MENUID text,
    QUANTITY double precision,
    RAWID text,
    RAWNAME text,
    SCALE double precision,
    WAREHOUSEID text,
    WAREHOUSENAME text,
    WEIGHTACCOUNT text,
    WEIGHTQUANTITY double precision
);

create table if not exists MENURAWAREA (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    AREAID text,
    MENURAWID text,
    WAREHOUSEID text
);

create table if not exists MENUSALE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    FEE double precision,
    KINDNAME text,
    RATIOFEE double precision
);

create table if not exists MENUSPECDETAIL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ADDMODE smallint,
    ENTITYID text,
    MENUID text,
    MENUPRICE double precision,
    PRICEMODE smallint,
    PRICERATIO double precision,
    PRICESCALE double precision,
    RAWSCALE double precision,
    SORTCODE integer,
    SPECDETAILNAME text,
    SPECITEMID text
);

create table if not exists MENUTEMPLATE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ISLANGUAGE smallint,
    PAGEMENUTEMPLATEID text,
    PICHEIGHT integer,
    PICWIDTH integer
);

create table if not exists MENUTEMPLATEVO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    HASPICFLAG smallint,
    ISLANGUAGE smallint,
    MENUKINDCUSTOMID text,
    PAGEMENUTEMPLATEID text,
    PICHEIGHT integer,
    PICWIDTH integer
);

create table if not exists MENUTIME (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    COUNT integer,
    ENDDATE timestamp,
    ENDTIME integer,
    ENTITYID text,
    ISDATE smallint,
    ISTIME smallint,
    NAME text,
    ORIGN_ID text,
    STARTDATE timestamp,
    STARTTIME integer,
    WEEKDAY text
);

create table if not exists MENUTIMEPRICE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    ISRATIO smallint,
    MENUID text,
    MENUTIMEID text,
    ORIGN_ID text,
    PRICE double precision
);

create table if not exists MENUWAREHOUSE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    MENUORKINDID text,
    RATIO double precision,
    TYPE smallint,
    WAREHOUSEID text,
    WAREHOUSENAME text
);

create table if not exists METACUSTOMSTYLE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    FIELDNAME text,
    FONTCOLOR text,
    FONTNAME text,
    FONTSIZE integer,
    FONTTYPE smallint
);

create table if not exists METATEMPLATE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    FIELDNAME text,
    FONTCOLOR text,
    FONTNAME text,
    FONTSIZE integer,
    FONTTYPE smallint,
    MENUTEMPLATEID text,
    PICHEIGHT integer,
    PICWIDTH integer,
    SORTCODE integer,
    TEXTVALUE text,
    XPOS integer,
    YPOS integer
);

create table if not exists MODULE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    ISREQUIRED smallint
);

create table if not exists MONEYFLOW (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACTION smallint,
    ACTIVEID text,
    BALANCE double precision,
    CARDID text,
    CONSUMEDATE bigint,
    CUSTOMERID text,
    DISPOSENAME text,
    ENTITYID text,
    FEE double precision,
    OPERATORID text,
    PAY double precision,
    PAYID text,
    RELATIONID text,
    SHOPENTITYID text,
    STATUS smallint
);

create table if not exists MONEYRULE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CONDITION double precision,
    KINDCARDID text,
    ORIGN_ID text,
    RULE double precision
);

create table if not exists MSGBILL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACCOUNTNUMBER double precision,
    ACTION smallint,
    BUYNUMBER double precision,
    ENTITYID text,
    INSTANCEID text,
    OLDORDERID text,
    OLDSEATID text,
    OPUSERID text,
    ORDERID text,
    PANTRYPOINTID text,
    SEATID text
);

create table if not exists MSGNOTIFY (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CUSTOMERREGISTERID text,
    ENTITYID text,
    KIND smallint,
    OPTYPE integer,
    ORDERFROM smallint,
    ORDERID text,
    STATUS integer,
    WAITINGORDERID text
);

create table if not exists NETPAYPOST (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    AMOUNT double precision,
    CODE text,
    ENTITYID text,
    MOBILE text,
    OPUSERID text,
    TOTALPAYID text
);

create table if not exists NOTIFICATION (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    KINDCARDID text,
    KINDCARDNAME text,
    MEMO text,
    NAME text,
    SENDDATE timestamp,
    "time" text
);

create table if not exists OFFLINEDATALIST (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    OPUSERID text,
    SOURCEID text,
    TABLENAME text,
    UPDATEDATAVERSION bigint
);

create table if not exists OFFLINEDEVICE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE integer,
    ENTITYID text
);

create table if not exists OFFLINEINSTANCE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    INSTANCEID text,
    OFFLINEDEVICEID text,
    OFFLINEINSTANCEID text,
    ORDERID text
);

create table if not exists OFFLINEINSTANCEVO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACCOUNTNUM double precision,
    ACCOUNTUNIT text,
    BOOKMENUID text,
    CHILDID text,
    ENTITYID text,
    FEE double precision,
    ISBACKAUTH smallint,
    ISBUYNUMBERCHANGED smallint,
    ISRATIO smallint,
    ISWAIT smallint,
    KIND smallint,
    KINDBOOKMENUID text,
    KINDMENUID text,
    MAKEID text,
    MAKENAME text,
    MAKEPRICE double precision,
    MAKEPRICEMODE smallint,
    MEMBERPRICE double precision,
    MEMO text,
    MENUID text,
    NAME text,
    NOTCONFIRMCOUNT integer,
    NUM double precision,
    OPUSERID text,
    ORDERID text,
    ORIGINALPRICE double precision,
    PARENTID text,
    PRICE double precision,
    PRICEMODE smallint,
    PRODPLANID text,
    RATIO double precision,
    RATIOCAUSE text,
    RATIOFEE double precision,
    RATIOOPERATORID text,
    SERVICEFEE double precision,
    SERVICEFEEMODE smallint,
    SPECDETAILID text,
    SPECDETAILNAME text,
    SPECDETAILPRICE double precision,
    SPECPRICEMODE smallint,
    STATUS smallint,
    TASTE text,
    UNIT text,
    WORKERID text
);

create table if not exists OFFLINEORDER (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    OFFLINEDEVICEID text,
    OFFLINEORDERID text,
    ORDERID text
);

create table if not exists OFFLINEWAITSENDLIST (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    OFFLINEDEVICEID text,
    SORTCODE integer,
    SOURCEID text,
    TABLENAME text
);

create table if not exists OPENTIMEPLAN (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENDTIME integer,
    ENDTYPE smallint,
    ENTITYID text
);

create table if not exists OPERATEFLOW (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACTION smallint,
    ACTIVEID text,
    CARDID text,
    CONSUMEDATE bigint,
    CUSTOMERID text,
    DISPOSENAME text,
    ENTITYID text,
    MEMO text,
    OPERATORID text,
    SHOPENTITYID text
);

create table if not exists OPERATESUBFLOW (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACTION smallint,
    ACTIVEID text,
    CARDCODE text,
    CARDID text,
    CUSTOMERID text,
    ENTITYID text,
    GETTIME bigint,
    OPERATEFLOWID text,
    OPERATORID text,
    RELATIONID text,
    SHOPENTITYID text,
    STATUS smallint
);

create table if not exists OPINFO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACTION smallint,
    KIND smallint,
    MEMO text,
    NEWVALUE text,
    OLDVALUE text,
    OPUSERID text,
    SOURCEID text
);

create table if not exists OPLOG (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACTION text,
    ENTITYID text,
    MEMO text,
    MODULENAME text,
    OPDATEEND bigint,
    OPDATESTART bigint,
    OPERATORID text,
    OPERATORNAME text,
    OPPOSITION smallint
);

create table if not exists OPSUBINFO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    MEMO text,
    OBJECTID text,
    OPINFOID text
);

create table if not exists ORDERCODECACHE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    BIZDATE timestamp,
    ENTITYID text,
    NUM integer,
    TYPE smallint
);

create table if not exists ORDERCODEGENERATOR (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    BIZDATE timestamp,
    ENTITYID text,
    NUM integer,
    TYPE smallint
);

create table if not exists ORDERINFO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    AREAID text,
    AUDITSTATUS smallint,
    BOOKID text,
    CODE integer,
    CURRDATE timestamp,
    CUSTOMERREGISTERID text,
    ENDTIME bigint,
    ENTITYID text,
    FEEPLANID text,
    GLOBALCODE text,
    INNERCODE text,
    INSTANCES text,
    ISAUTOCOMMIT smallint,
    ISHIDE smallint,
    ISPRINT smallint,
    ISWAIT smallint,
    MEMO text,
    MENUTIMEID text,
    OPENTIME bigint,
    OPUSERID text,
    ORDERFROM smallint,
    ORDERKIND smallint,
    OUTFEE double precision,
    PEOPLECOUNT integer,
    RESERVEID text,
    SEATID text,
    SENDERID text,
    SENDSTATUS smallint,
    SENDTIME bigint,
    STATUS smallint,
    TOTALPAYID text,
    WAITINGORDERID text,
    WORKERID text,
    -- the take-out customer that TakeOutOrderServiceImpl.listNotConfirm searches by
    NAME text,
    TEL text,
    MOBILE text
);

create table if not exists OUTPUTDEVICE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    BACKUPID text,
    BACKUPNAME text,
    BOTTOMMARGIN integer,
    BUFFER integer,
    CAPABILITY double precision,
    CHARCOUNT integer,
    CODE text,
    DELAY integer,
    DEVICEKIND smallint,
    ENTITYID text,
    INITSTRING text,
    INTERFACEKIND smallint,
    "interval" integer,
    IP text,
    ISFINANCE smallint,
    ISTESTAFTERPRINT smallint,
    ISTESTBEFOREPRINT smallint,
    ISTESTONPRINT smallint,
    LEFTMARGIN integer,
    MODEL text,
    NAME text,
    PAPERHEIGHT integer,
    PAPERWIDTH integer,
    PRINTMODE smallint,
    RETRY integer,
    RIGHTMARGIN integer,
    TOPMARGIN integer
);

create table if not exists PAGEMENUTEMPLATE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    MENUTEMPLATEID text
);

create table if not exists PAGEROW (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    CODELEVEL integer,
    ISEND smallint,
    NAME text,
    PARENTID text,
    PRINTPAGEID text,
    ROWLEVEL integer,
    ROWTEMPLATEID text,
    ROWTYPE smallint,
    SORTCODE integer
);

create table if not exists PAGETEMPLATE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    KINDTEMPLATEID text
);

create table if not exists PALM (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    ENTITYID text,
    HARDID text,
    OPUSERID text
);

create table if not exists PALMPOINT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    OPUSERID text,
    PALMID text,
    POINTID text
);

create table if not exists PANTRY (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CHARCOUNT integer,
    ENTITYID text,
    ISALLPLAN smallint,
    ISAUTOPRINT smallint,
    ISCUT smallint,
    ISTOTALPRINT smallint,
    NAME text,
    ORIGN_ID text,
    PRINTERIP text,
    PRINTNUM integer
);

create table if not exists PANTRYPLAN (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    AREANAME text,
    ENTITYID text,
    ISALLAREA smallint,
    PANTRYID text,
    PRODUCEPLANID text,
    PRODUCEPLANNAME text
);

create table if not exists PANTRYPLANAREA (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    AREAID text,
    ENTITYID text,
    PANTRYPLANID text
);

create table if not exists PAPERAUDIT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    AUDITDATE bigint,
    AUDITUSER text,
    PAPERID text,
    RESULT smallint
);

create table if not exists PAY (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CARDENTITYID text,
    CARDID text,
    CHARGE double precision,
    ENTITYID text,
    FEE double precision,
    ISDEALED smallint,
    KINDPAYID text,
    ONLINEBILLID text,
    OPERATOR text,
    OPUSERID text,
    PAY double precision,
    PAYTIME bigint,
    TOTALPAYID text
);

create table if not exists PAYDETAIL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    KINDPAYDETAILID text,
    KINDPAYDETAILOPTIONID text,
    MEMO text,
    PAYID text
);

create table if not exists POINT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    KINDMENUNUM integer,
    NAME text,
    PRINTCOUNT integer,
    RECEIVERNUM integer,
    STATE integer,
    TYPE smallint
);

create table if not exists POINTDETAIL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    ISCUT smallint,
    NAME text,
    POINTID text
);

create table if not exists POINTOUTPUTDEVICE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    ISFULLAREA smallint,
    OUTPUTDEVICEID text,
    POINTID text
);

create table if not exists POINTPOINT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    DETAILPOINTID text,
    ENTITYID text,
    MAINPOINTID text
);

create table if not exists POINTPRINTBILL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACTION smallint,
    ENTITYID text,
    INSTANCEID text,
    OLDORDERID text,
    OLDSEATID text,
    OPUSERID text,
    ORDERID text,
    POINTDETAILID text,
    PRINTBILLID text,
    SEATID text
);

create table if not exists POINTTEMPLATE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    ISPRINT smallint,
    POINTID text,
    SHOPTEMPLATEID text,
    TEMPLATENAME text,
    TEMPLATETYPE text
);

create table if not exists PRINTBILL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACCOUNTNUMBER double precision,
    ACTION smallint,
    BUYNUMBER double precision,
    ENTITYID text,
    INSTANCEID text,
    OLDORDERID text,
    OLDSEATID text,
    OPUSERID text,
    ORDERID text,
    SEATID text
);

create table if not exists PRINTBILL2 (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACTION smallint,
    BATCHNO text,
    ENTITYID text,
    INSTANCEID text,
    MEMO text,
    OLDORDERID text,
    OLDSEATID text,
    OPUSERID text,
    ORDERID text,
    POINTDETAILID text,
    POINTID text,
    PRINTBILLID text,
    SEATID text
);

create table if not exists PRINTBILLTIMER (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    OPTYPE integer,
    PRINTBILLID text
);

create table if not exists PRINTER (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    BACKUPID text,
    BAUDRATE integer,
    BOTTOMMARGIN integer,
    BUFFER integer,
    CAPABILITY double precision,
    CHARCOUNT integer,
    ENTITYID text,
    INTERFACEKIND smallint,
    ISTESTONPRINT smallint,
    LEFTMARGIN integer,
    MODEL text,
    MODELID text,
    MODELNAME text,
    NAME text,
    PAPERHEIGHT integer,
    PAPERWIDTH integer,
    PORT text,
    PRINTMODE smallint,
    REPLACEID text,
    RIGHTMARGIN integer,
    TOPMARGIN integer
);

create table if not exists PRINTERMODEL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    BAUDRATE integer,
    BOTTOMMARGIN integer,
    BUFFER integer,
    CAPABILITY double precision,
    CHARCOUNT integer,
    ENTITYID text,
    INTERFACEKIND smallint,
    ISTESTONPRINT smallint,
    LEFTMARGIN integer,
    MODEL text,
    NAME text,
    PAPERHEIGHT integer,
    PAPERWIDTH integer,
    PRINTMODE smallint,
    RIGHTMARGIN integer,
    TOPMARGIN integer
);

create table if not exists PRINTPAGE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ATTACHMENTID text,
    KINDPRINTTEMPLATEID text,
    KINDPRINTTEMPLATENAME text,
    LEFTMARGIN integer,
    LINEWIDTH integer,
    NAME text,
    PAGEDEMOID text,
    PRINTMODE smallint,
    RIGHTMARGIN integer,
    SORTCODE integer,
    TEMPLATETYPE text
);

create table if not exists PRINTPAGEDEMO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ATTACHMENTID text,
    FILEPATH text,
    ISDEFAULT smallint,
    KINDPRINTTEMPLATEID text,
    LANG text,
    LEFTMARGIN integer,
    LINEWIDTH integer,
    NAME text,
    PREVIEWID text,
    PRINTMODE smallint,
    PRINTTEMPLATEID text,
    RIGHTMARGIN integer,
    SORTCODE integer,
    SUBTYPE text,
    TEMPLATETYPE text
);

create table if not exists PRINTTEMPLATE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ATTACHMENTID text,
    FILEPATH text,
    KINDPRINTTEMPLATEID text,
    NAME text,
    PREVIEWID text,
    PROVIDERATTACHMENTID text,
    SYSTEMTYPEID text
);

create table if not exists PRODUCEKIND (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    PRODUCEPLANPOINTID text,
    TYPE text
);

create table if not exists PRODUCEPLAN (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CHARCOUNT integer,
    ENTITYID text,
    ISAUTOPRINT smallint,
    ISCUT smallint,
    ISSELECTED integer,
    MENUS text,
    NAME text,
    OPUSERID text,
    PANTRYID text,
    POINTRULE text,
    PRINTERIP text,
    PRINTERS text,
    PRINTNUM integer
);

create table if not exists PRODUCEPLANPOINT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    ISPRODUCEALLKIND smallint,
    POINTID text,
    PRODPLANID text
);

create table if not exists PRODUCEPLANPRINTER (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    ISALLOPERATE smallint,
    ISCUT smallint,
    ISFULLAREA smallint,
    NAME text,
    PRINTERID text,
    PRINTERNAME text,
    PRODUCEPLANID text
);

create table if not exists PRODUCEPLANPRINTERAREA (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    AREAID text,
    ENTITYID text,
    PRODUCEPLANPRINTERID text
);

create table if not exists PRODUCEPLANPRINTERKIND (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    PRODUCEPLANPRINTERID text,
    TYPE text
);

create table if not exists PROVINCE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CONTRYID text,
    NAME text,
    SORTCODE integer
);

create table if not exists RAWINFO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACCOUNT text,
    BASESTORE double precision,
    BASEWEIGHTSTORE double precision,
    BUYACCOUNT text,
    BUYCONVERTRATIO double precision,
    CODE text,
    CURRPRICE double precision,
    INNERCODE text,
    ISALERT smallint,
    ISWEIGHTALERT smallint,
    KINDRAWID text,
    KINDRAWNAME text,
    MEMO text,
    MINSTORE double precision,
    MINWEIGHTSTORE double precision,
    NAME text,
    OPUSERID text,
    PERIOD text,
    POWERPRICE double precision,
    PRICEMODE smallint,
    SPELL text,
    STOREACCOUNT text,
    STORECONVERTRATIO double precision,
    WEIGHTACCOUNT text,
    WEIGHTBUYACCOUNT text,
    WEIGHTBUYCONVERTRATIO double precision,
    WEIGHTSTOREACCOUNT text,
    WEIGHTSTORECONVERTRATIO double precision
);

create table if not exists RAWLOGO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    LOGOID text,
    LOGONAME text,
    RAWID text
);

create table if not exists RAWMONTH (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    MONTHTIME bigint
);

create table if not exists RAWPAPER (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ADDOPDATE bigint,
    CODE text,
    ENTITYID text,
    FILEPATH text,
    FROMRWNAME text,
    FROMWAREHOUSEID text,
    INPUTDATE bigint,
    INPUTPAPERID text,
    INPUTUSER text,
    KEYWORD text,
    KIND smallint,
    MEMO text,
    NAME text,
    OPDATE bigint,
    OPDATEBEGIN bigint,
    OPDATEEND bigint,
    STATUS smallint,
    SUPPLYID text,
    SUPPLYNAME text,
    TORWNAME text,
    WAREHOUSEID text
);

create table if not exists RAWPAPERDETAIL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACCOUNT text,
    CONVERTRATIO double precision,
    DIFFERENCESTR text,
    ENTITYID text,
    FROMWAREHOUSEID text,
    FROMWAREHOUSENAME text,
    GETDATE bigint,
    IDEALQUANTITY double precision,
    IDEALSTR text,
    IDEALWEIGHTQUANTITY double precision,
    INPUTACCOUNT text,
    INPUTQUANTITY double precision,
    INPUTWEIGHTACCOUNT text,
    INPUTWEIGHTQUANTITY double precision,
    KIND smallint,
    NAME text,
    PAPERID text,
    PRICE double precision,
    PRICEMODE smallint,
    QUANTITY double precision,
    RAWID text,
    TOTALPRICE double precision,
    TOWAREHOUSEID text,
    TOWAREHOUSENAME text,
    WEIGHTACCOUNT text,
    WEIGHTCONVERTRATIO double precision,
    WEIGHTQUANTITY double precision
);

create table if not exists RAWSUPPLY (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    RAWID text,
    SUPPLYID text
);

create table if not exists RAWUSE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    NAME text,
    QUANTITY double precision,
    RAWID text
);

create table if not exists RAWUSEMENU (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    MAKEID text,
    MENUORKINDID text,
    RAWID text,
    RAWUSEID text,
    TYPE smallint,
    WAREHOUSEID text
);

create table if not exists RAWWAREHOUSE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    IDEALQUANTITY double precision,
    LASTSTOREDATE bigint,
    LASTSTORENUM double precision,
    LASTSTOREWEIGHTNUM double precision,
    RAWID text,
    RAWNAME text,
    WAREHOUSEID text,
    WAREHOUSENAME text
);

create table if not exists REPLACEPRINTER (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    ORIGINID text,
    REPLACEID text
);

create table if not exists RESERVE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ADDRESS text,
    ADVANCEPAY double precision,
    ARRIVESTATUS smallint,
    CODE text,
    CONFIRMID text,
    CUSTOMERID text,
    ENTITYID text,
    FEE double precision,
    KIND smallint,
    LINKSTATUS smallint,
    MEMO text,
    MOBILE text,
    NAME text,
    OPERATORID text,
    OUTFEE double precision,
    PAYMODE smallint,
    PAYSTATUS smallint,
    PEOPLENUM integer,
    RESERVEDATE bigint,
    RESERVEFROM smallint,
    RESERVETIMEARRANGEID text,
    SALESID text,
    SEATKINDID text,
    SEATNAME text,
    SPELL text,
    STATUS smallint,
    TASTE text,
    TEL text,
    WAITINGORDERID text
);

create table if not exists RESERVEACTIVITY (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    FAVOURMODE smallint,
    ISACTIVE smallint,
    ISRESERVETIME smallint
);

create table if not exists RESERVEACTIVITYDISCOUNT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    DISCOUNTNAME text,
    ENTITYID text,
    PRENUM integer,
    RESERVEACTIVITYID text,
    RESERVEDISCOUNTID text
);

create table if not exists RESERVEACTIVITYTIME (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    BEGINTIME integer,
    ENTITYID text,
    RESERVEACTIVITYID text,
    RESERVETIMEID text
);

create table if not exists RESERVEBAND (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    EDATE text,
    ENDDATE timestamp,
    ENTITYID text,
    ORIGN_ID text,
    SDATE text,
    STARTDATE timestamp
);

create table if not exists RESERVEINSTANCE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACCOUNTNUM double precision,
    ACCOUNTUNIT text,
    BOOKMENUID text,
    CHILDID text,
    ENTITYID text,
    FEE double precision,
    ISRATIO smallint,
    KIND smallint,
    KINDBOOKMENUID text,
    KINDMENUID text,
    MAKEID text,
    MAKENAME text,
    MAKEPRICE double precision,
    MAKEPRICEMODE smallint,
    MEMO text,
    MENUID text,
    NAME text,
    NUM double precision,
    ORDERID text,
    ORIGINALPRICE double precision,
    PARENTID text,
    PRICE double precision,
    PRICEMODE smallint,
    PRODPLANID text,
    RESERVEID text,
    SPECDETAILID text,
    SPECDETAILNAME text,
    SPECDETAILPRICE double precision,
    SPECPRICEMODE smallint,
    STATUS smallint,
    TASTE text,
    UNIT text
);

create table if not exists RESERVEORDER (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ADVANCEPAY double precision,
    ENTITYID text,
    MEMO text,
    PEOPLECOUNT integer,
    RESERVEID text,
    RESERVESTATUS smallint,
    SEATID text,
    SEATKINDID text,
    STATUS smallint
);

create table if not exists RESERVEORDERLIST (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text
);

create table if not exists RESERVESEAT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ATIME text,
    BTIME text,
    ENTITYID text,
    ETIME text,
    MAXNUM integer,
    MINNUM integer,
    NAME text,
    ORIGN_ID text,
    RESERVEAMOUNT double precision,
    RESERVETIMEID text,
    SEATKIND smallint,
    SEATNUMBER integer,
    SORTCODE integer
);

create table if not exists RESERVESET (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ADVANCEDAY integer,
    ENTITYID text,
    ISAUDIT smallint,
    ISOUT smallint,
    ISRESERVE smallint,
    OUTFEE double precision,
    OUTFEEMODE smallint,
    OUTONLINEPAY smallint,
    OUTORDERMODE smallint,
    OUTPREMINUTE integer,
    OUTRANGE double precision,
    OUTSENDEDPAY smallint,
    RESERVEDAY integer,
    RESERVEFEE double precision,
    RESERVEFEEMODE smallint
);

create table if not exists RESERVETIME (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    BEGINTIME integer,
    ENDTIME integer,
    ENTITYID text,
    KIND smallint,
    NUM integer,
    ORIGN_ID text
);

create table if not exists RESERVETIMESEAT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    MAXNUM integer,
    MINNUM integer,
    PREFEE double precision,
    SEATCOUNT integer,
    SEATKIND smallint
);

create table if not exists RESERVEVO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ADDRESS text,
    ADVANCEPAY double precision,
    ARRIVESTATUS smallint,
    CODE text,
    CONFIRMID text,
    CUSTOMERID text,
    ENTITYID text,
    FEE double precision,
    KIND smallint,
    LINKSTATUS smallint,
    MEMO text,
    MOBILE text,
    NAME text,
    OPERATORID text,
    OUTFEE double precision,
    PAYMODE smallint,
    PAYSTATUS smallint,
    PEOPLENUM integer,
    RESERVEDATE bigint,
    RESERVEFROM smallint,
    RESERVEORDERID text,
    RESERVETIMEARRANGEID text,
    SALENAME text,
    SALESID text,
    SEATKINDID text,
    SEATNAME text,
    SPELL text,
    STATUS smallint,
    TASTE text,
    TEL text,
    WAITINGORDERID text
);

create table if not exists ROLE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ADDEMPLOYEENUM integer,
    EMPLOYEENUM integer,
    MEMO text,
    NAME text,
    ORIGN_ID text
);

create table if not exists ROLEACTION (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACTIONID text,
    ROLEID text,
    SYSTEMTYPEID text
);

create table if not exists ROWDEMO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    ISEND smallint,
    NAME text,
    PARENTID text,
    PRINTPAGEID text,
    ROWTYPE smallint,
    SORTCODE integer
);

create table if not exists ROWELEMENT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    DATAFORMAT text,
    FONTALIGN text,
    FONTMODE text,
    NAME text,
    POSTFIX text,
    PREFIX text,
    SORTCODE integer,
    WIDTH integer,
    -- the row template whose element it is (PrintTemplateService.listRowSelectElement)
    ROWTEMPLATEID text
);

create table if not exists ROWSELECTELEMENT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint
);

create table if not exists ROWSNAPSHOT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    CODELEVEL integer,
    ENTITYID text,
    ISEND smallint,
    NAME text,
    PARENTID text,
    PRINTPAGEID text,
    ROWLEVEL integer,
    ROWTEMPLATEID text,
    ROWTYPE smallint,
    SORTCODE integer
);

create table if not exists ROWTEMPLATE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    ISEND smallint,
    KINDPRINTTEMPLATEID text,
    NAME text,
    PARENTID text,
    ROWTYPE smallint,
    SORTCODE integer
);

create table if not exists SEAT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ADVISENUM integer,
    AREAID text,
    CODE text,
    ENTITYID text,
    ISRESERVE smallint,
    NAME text,
    ORIGN_ID text,
    SEATKIND smallint,
    SORTCODE integer
);

create table if not exists SEATACCOUNTVO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ADVISENUM integer,
    AREAID text,
    CODE text,
    ENTITYID text,
    ISOPEN smallint,
    ISRESERVE smallint,
    ISWARN smallint,
    NAME text,
    ORIGN_ID text,
    SEATKIND smallint,
    SORTCODE integer
);

create table if not exists SEATPANTRYCARD (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    PANTRYCARD text,
    SEATID text
);

create table if not exists SEATSTATUS (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    ORDERNUM integer,
    PEOPLECOUNT integer,
    PRINTCOUNT integer,
    STATUS smallint
);

create table if not exists SENDER (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    IDCARD text,
    MOBILE text,
    NAME text,
    ORIGN_ID text,
    SEX smallint,
    SPELL text
);

create table if not exists SHOP (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    CUSTOMERKIND smallint,
    ENTITYID text,
    EXPIRE timestamp,
    FILESERVER text,
    FILESERVERID text,
    ISINIT smallint,
    ISOPENED boolean,
    NAME text,
    STATUS smallint,
    SUBTYPE text
);

create table if not exists SHOPBIND (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    BINDCODE text,
    PWD text
);

create table if not exists SHOPDETAIL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ADDRESS text,
    ATTACHMENTID text,
    AVGPRICE text,
    BUSINESSTIME text,
    CITYID text,
    ENTITYID text,
    INTRODUCE text,
    LATITUDE text,
    LINKMAN text,
    LONGITUDE text,
    MEMO text,
    NAME text,
    ORIGN_ID text,
    PHONE1 text,
    PHONE2 text,
    PROVINCEID text,
    SHOPKIND text,
    SPECIALTAG text,
    SPELL text,
    ZIPCODE text
);

create table if not exists SHOPIMG (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ATTACHMENTID text,
    FILEPATH text,
    SORTCODE integer
);

create table if not exists SHOPINIT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    BEGINTIME bigint,
    ENDTIME bigint,
    ISINITED smallint
);

create table if not exists SHOPMEMBER (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    MEMBERID text,
    SHOPID text
);

create table if not exists SHOPTAG (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CODE text,
    DICSYSITEMID text,
    NAME text,
    SPELL text
);

create table if not exists SHOPTEMPLATE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ATTACHMENTID text,
    ENTITYID text,
    FILEPATH text,
    KIND smallint,
    NAME text,
    PRINTTEMPLATEID text,
    PROVIDERATTACHMENTID text,
    TEMPLATESOURCE smallint,
    TEMPLATETYPE text
);

create table if not exists SHORTCUT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    GROUPID text,
    KEYNAME text,
    KEYVALUE text,
    SHORTCUTUDFID text,
    SKEYNAME text
);

create table if not exists SHORTCUTUDF (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    GROUPID text,
    KEYNAME text,
    KEYVALUE text,
    SHORTCUTID text
);

create table if not exists SIGNBILL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CARDENTITYID text,
    CARDID text,
    COMPANY text,
    ENTITYID text,
    FEE double precision,
    MEMO text,
    OPERATOR text,
    PAYMODEID text,
    PAYNAME text,
    PAYTIME bigint,
    REALFEE double precision
);

create table if not exists SIGNBILLDETAIL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    PAYID text,
    SIGNBILLID text,
    TOTALPAYID text
);

create table if not exists SIGNFLOW (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text
);

create table if not exists SIGNFLOWVO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    USERNAME text,
    VALIDDATE bigint
);

create table if not exists SIGNSET (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text
);

create table if not exists SMSHISTORY (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CAUSE smallint,
    CONTENT text,
    ENTITYID text,
    KEYWORD text,
    KIND smallint,
    LINKMANID text,
    MOBILE text,
    SENDRESULT smallint,
    SMSSENDID text
);

create table if not exists SMSSTATUS (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    NUM integer
);

create table if not exists SMSWAITSEND (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CONTENT text,
    ENTITYID text,
    KEYWORD text,
    KIND smallint,
    LINKMANID text,
    LINKMANNAME text,
    MOBILE text,
    SENDTIME bigint
);

create table if not exists SPEC (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    NAME text,
    SORTCODE integer,
    SPELL text
);

create table if not exists SPECDETAIL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    NAME text,
    PRICEMODE smallint,
    PRICESCALE double precision,
    RAWSCALE double precision,
    SORTCODE integer,
    SPECID text,
    SPELL text
);

create table if not exists SPECIAL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    DISCOUNTPLANID text,
    ENDDATE timestamp,
    ENDTIME integer,
    ENTITYID text,
    ISDATE smallint,
    ISFORCERATIO smallint,
    ISTIME smallint,
    NAME text,
    RATIO double precision,
    SPECIALKIND smallint,
    STARTDATE timestamp,
    STARTTIME integer,
    WEEKDAY text
);

create table if not exists SPECIALFEE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    FEE double precision,
    FEEDETAILID text,
    KIND smallint,
    OPUSERID text,
    ORDERID text,
    TOTALPAYID text
);

create table if not exists SUITMENUCHANGE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    MENUID text,
    MENUNAME text,
    NUM double precision,
    PRICE double precision,
    SORTCODE integer,
    SPECDETAILID text,
    SPECDETAILNAME text,
    SUITMENUDETAILID text
);

create table if not exists SUITMENUDETAIL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CHANGEMENUS text,
    CHANGEMODE smallint,
    DETAILMENUID text,
    ENTITYID text,
    ISCHANGE smallint,
    ISREQUIRED smallint,
    NAME text,
    NUM double precision,
    SORTCODE integer,
    SUITMENUID text
);

create table if not exists SUITMENUPROP (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CHILDCOUNT integer,
    CHILDSELECTMODE smallint,
    ENTITYID text,
    ORIGN_ID text,
    PRICEMODE smallint
);

create table if not exists SUPPLY (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ADDRESS text,
    ENTITYID text,
    NAME text,
    PHONE text,
    RELATION text,
    SORTCODE integer,
    ZIP text
);

create table if not exists SYSTEMTYPE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYTYPEID text,
    TYPE smallint
);

create table if not exists TAILDEAL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    DEALVAL integer,
    ENTITYID text,
    SORTCODE integer,
    VAL integer
);

create table if not exists TASKBILL (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CARDID text,
    ENTITYID text,
    FEE double precision,
    NOTIFYSTATUS smallint,
    ONLINEBILLID text,
    STATUS smallint
);

create table if not exists TASTE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    KEYWORD text,
    KINDTASTEID text,
    NAME text,
    SORTCODE integer,
    SPELL text
);

create table if not exists TIMEARRANGE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    BEGINTIME integer,
    ENDTIME integer,
    ENTITYID text,
    NAME text
);

create table if not exists TIMERESERVATIONVO (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ATIME text,
    BEGINTIME integer,
    ENDTIME integer,
    ENTITYID text,
    KIND smallint,
    NUM integer,
    ORIGN_ID text
);

create table if not exists TOTALPAY (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CARD text,
    CARDENTITYID text,
    CARDID text,
    CURRDATE timestamp,
    DISCOUNTAMOUNT double precision,
    DISCOUNTPLANID text,
    ENTITYID text,
    INVOICE double precision,
    INVOICECODE text,
    INVOICEMEMO text,
    ISFULLRATIO smallint,
    ISHIDE smallint,
    ISMINCONSUMERATIO smallint,
    ISSERVICEFEERATIO smallint,
    OPERATEDATE bigint,
    OPERATOR text,
    OPUSERID text,
    OVERSTATUS smallint,
    PRINTNUM1 integer,
    PRINTNUM2 integer,
    RATIO double precision,
    RECIEVEAMOUNT double precision,
    RESULTAMOUNT double precision,
    SOURCEAMOUNT double precision,
    STATUS smallint
);

create table if not exists TOWN (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CITYID text,
    SORTCODE integer
);

create table if not exists "user" (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CARDNO text,
    EMAIL text,
    EMPLOYEEID text,
    ENTITYID text,
    ISALLSHOP smallint,
    ISCARDSELLER smallint,
    ISSUPPER smallint,
    NAME text,
    ORIGN_ID text,
    PWD text,
    ROLEID text,
    ROLEMEMO text,
    ROLENAME text,
    UKEY text,
    USERNAME text
);

create table if not exists USERAREA (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    AREAID text,
    ENTITYID text,
    USERID text
);

create table if not exists USERDISCOUNTPLAN (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    DISCOUNTPLANID text,
    ENTITYID text,
    USERID text
);

create table if not exists USEREXTRAACTION (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACTIONID text,
    USERID text,
    VAL text
);

create table if not exists USERPOINT (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    POINTID text,
    USERID text
);

create table if not exists USERROLE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    ROLEID text,
    USERID text
);

create table if not exists USERSHOP (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    SHOPID text,
    USERID text
);

create table if not exists WAITFILELIST (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    FILENAME text,
    FROMTIME bigint,
    SERVER text
);

create table if not exists WAITFILELISTBACK (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    FILENAME text,
    FROMTIME bigint,
    SERVER text
);

create table if not exists WAITFILEUPLOAD (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ATTACHMENTID text,
    PATH text,
    SERVER text
);

create table if not exists WAITINGINSTANCE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ACCOUNTNUM double precision,
    ACCOUNTUNIT text,
    ENTITYID text,
    FEE double precision,
    ISEFFECTIVE boolean,
    ISRATIO smallint,
    KIND smallint,
    KINDMENUID text,
    MAKEID text,
    MAKENAME text,
    MAKEPRICE double precision,
    MAKEPRICEMODE smallint,
    MEMBERPRICE double precision,
    MEMO text,
    MENUID text,
    MESSAGE text,
    NAME text,
    NUM double precision,
    ORDERID text,
    ORIGINALPRICE double precision,
    PRICE double precision,
    PRICEMODE smallint,
    RATIO double precision,
    RATIOFEE double precision,
    SPECDETAILID text,
    SPECDETAILNAME text,
    SPECDETAILPRICE double precision,
    SPECPRICEMODE smallint,
    TASTE text,
    UNIT text
);

create table if not exists WAITINGMESSAGE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CUSTOMERREGISTERID text,
    ENTITYID text,
    ERRORMESSAGE text,
    MEMO text,
    MSGDIRECTION smallint,
    OPTYPE smallint,
    ORDERID text,
    STATUS smallint
);

create table if not exists WAITINGORDER (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ADDRESS text,
    ADVANCEPAY double precision,
    ADVANCESEATPAY double precision,
    AUDITSTATUS smallint,
    CODE text,
    CUSTOMERREGISTERID text,
    ENTITYID text,
    ERRORMESSAGE text,
    KIND smallint,
    MEMO text,
    MOBILE text,
    NAME text,
    ORDERFROM smallint,
    ORDERID text,
    OUTFEE double precision,
    PAYMODE smallint,
    PAYSTATUS smallint,
    PEOPLECOUNT integer,
    REALPRICE double precision,
    RESERVEDATE bigint,
    RESERVESEATID text,
    RESERVETIMEID text,
    SEATCODE text,
    SEATNAME text,
    SENDER text,
    SENDERID text,
    SHOPNAME text,
    STATUS smallint,
    TEL text,
    TOTALPRICE double precision
);

create table if not exists WAITINGPAY (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    ERRORMESSAGE text,
    FEE double precision,
    INNERCODE text,
    STATUS smallint
);

create table if not exists WAITORDERLIST (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    CMD smallint,
    ENTITYID text,
    ISSERVER smallint,
    PARAM1 text,
    PARAM2 text,
    PARAM3 text
);

create table if not exists WAITSENDRECORD (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    NAME text,
    SOURCEID text,
    UPDATETIME bigint
);

create table if not exists WAITSENDRECORD2 (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    NAME text,
    SOURCEID text,
    TARGETID text
);

create table if not exists WAITSENDTABLE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    KIND smallint,
    NAME text,
    STATUS smallint
);

-- The tables whose rows a shop sends to the cloud once it is bound to it (CloudSyncJob at the next
-- start; upgradeToCloud sets them waiting again): the staff, areas, tables and the menu, and the rest of the
-- shop's settings that the cash register stores (CashRegisterService.TABLE_CLASSES) and takes from the cloud.
insert into WAITSENDTABLE (ID, ISVALID, LASTVER, CREATETIME, OPTIME, KIND, NAME, STATUS) values
    ('WAITSENDTABLE_USER', 1, 0, 0, 0, 1, 'USER', 0),
    ('WAITSENDTABLE_AREA', 1, 0, 0, 0, 1, 'AREA', 0),
    ('WAITSENDTABLE_SEAT', 1, 0, 0, 0, 1, 'SEAT', 0),
    ('WAITSENDTABLE_KINDMENU', 1, 0, 0, 0, 1, 'KINDMENU', 0),
    ('WAITSENDTABLE_MENU', 1, 0, 0, 0, 1, 'MENU', 0),
    ('WAITSENDTABLE_AREAFEEPLAN', 1, 0, 0, 0, 1, 'AREAFEEPLAN', 0),
    ('WAITSENDTABLE_FEEDETAIL', 1, 0, 0, 0, 1, 'FEEDETAIL', 0),
    ('WAITSENDTABLE_FEEPLAN', 1, 0, 0, 0, 1, 'FEEPLAN', 0),
    ('WAITSENDTABLE_USERAREA', 1, 0, 0, 0, 1, 'USERAREA', 0),
    ('WAITSENDTABLE_BOOK', 1, 0, 0, 0, 1, 'BOOK', 0),
    ('WAITSENDTABLE_BOOKMENU', 1, 0, 0, 0, 1, 'BOOKMENU', 0),
    ('WAITSENDTABLE_KINDBOOKMENU', 1, 0, 0, 0, 1, 'KINDBOOKMENU', 0),
    ('WAITSENDTABLE_MAKE', 1, 0, 0, 0, 1, 'MAKE', 0),
    ('WAITSENDTABLE_MENUKINDTASTE', 1, 0, 0, 0, 1, 'MENUKINDTASTE', 0),
    ('WAITSENDTABLE_MENUMAKE', 1, 0, 0, 0, 1, 'MENUMAKE', 0),
    ('WAITSENDTABLE_MENUPRODUCEPLAN', 1, 0, 0, 0, 1, 'MENUPRODUCEPLAN', 0),
    ('WAITSENDTABLE_MENUSPECDETAIL', 1, 0, 0, 0, 1, 'MENUSPECDETAIL', 0),
    ('WAITSENDTABLE_MENUTIME', 1, 0, 0, 0, 1, 'MENUTIME', 0),
    ('WAITSENDTABLE_MENUTIMEPRICE', 1, 0, 0, 0, 1, 'MENUTIMEPRICE', 0),
    ('WAITSENDTABLE_SUITMENUCHANGE', 1, 0, 0, 0, 1, 'SUITMENUCHANGE', 0),
    ('WAITSENDTABLE_SUITMENUDETAIL', 1, 0, 0, 0, 1, 'SUITMENUDETAIL', 0),
    ('WAITSENDTABLE_SUITMENUPROP', 1, 0, 0, 0, 1, 'SUITMENUPROP', 0),
    ('WAITSENDTABLE_KINDPAY', 1, 0, 0, 0, 1, 'KINDPAY', 0),
    ('WAITSENDTABLE_KINDPAYDETAIL', 1, 0, 0, 0, 1, 'KINDPAYDETAIL', 0),
    ('WAITSENDTABLE_KINDPAYDETAILOPTION', 1, 0, 0, 0, 1, 'KINDPAYDETAILOPTION', 0),
    ('WAITSENDTABLE_TAILDEAL', 1, 0, 0, 0, 1, 'TAILDEAL', 0),
    ('WAITSENDTABLE_ATTACHMENT', 1, 0, 0, 0, 1, 'ATTACHMENT', 0),
    ('WAITSENDTABLE_CONFIG', 1, 0, 0, 0, 1, 'CONFIG', 0),
    ('WAITSENDTABLE_CONFIGITEM', 1, 0, 0, 0, 1, 'CONFIGITEM', 0),
    ('WAITSENDTABLE_DIC', 1, 0, 0, 0, 1, 'DIC', 0),
    ('WAITSENDTABLE_DICITEM', 1, 0, 0, 0, 1, 'DICITEM', 0),
    ('WAITSENDTABLE_DISCOUNTDETAIL', 1, 0, 0, 0, 1, 'DISCOUNTDETAIL', 0),
    ('WAITSENDTABLE_DISCOUNTPLAN', 1, 0, 0, 0, 1, 'DISCOUNTPLAN', 0),
    ('WAITSENDTABLE_OPENTIMEPLAN', 1, 0, 0, 0, 1, 'OPENTIMEPLAN', 0),
    ('WAITSENDTABLE_SHOPDETAIL', 1, 0, 0, 0, 1, 'SHOPDETAIL', 0),
    ('WAITSENDTABLE_SPEC', 1, 0, 0, 0, 1, 'SPEC', 0),
    ('WAITSENDTABLE_SPECDETAIL', 1, 0, 0, 0, 1, 'SPECDETAIL', 0),
    ('WAITSENDTABLE_TASTE', 1, 0, 0, 0, 1, 'TASTE', 0),
    ('WAITSENDTABLE_USERDISCOUNTPLAN', 1, 0, 0, 0, 1, 'USERDISCOUNTPLAN', 0),
    ('WAITSENDTABLE_PRINTER', 1, 0, 0, 0, 1, 'PRINTER', 0),
    ('WAITSENDTABLE_PRINTERMODEL', 1, 0, 0, 0, 1, 'PRINTERMODEL', 0),
    ('WAITSENDTABLE_PRODUCEPLAN', 1, 0, 0, 0, 1, 'PRODUCEPLAN', 0),
    ('WAITSENDTABLE_SHOPTEMPLATE', 1, 0, 0, 0, 1, 'SHOPTEMPLATE', 0),
    ('WAITSENDTABLE_ACTION', 1, 0, 0, 0, 1, 'ACTION', 0),
    ('WAITSENDTABLE_ROLEACTION', 1, 0, 0, 0, 1, 'ROLEACTION', 0),
    ('WAITSENDTABLE_SHOP', 1, 0, 0, 0, 1, 'SHOP', 0),
    ('WAITSENDTABLE_USEREXTRAACTION', 1, 0, 0, 0, 1, 'USEREXTRAACTION', 0),
    ('WAITSENDTABLE_USERROLE', 1, 0, 0, 0, 1, 'USERROLE', 0),
    ('WAITSENDTABLE_PANTRY', 1, 0, 0, 0, 1, 'PANTRY', 0),
    ('WAITSENDTABLE_PANTRYPLAN', 1, 0, 0, 0, 1, 'PANTRYPLAN', 0),
    ('WAITSENDTABLE_PANTRYPLANAREA', 1, 0, 0, 0, 1, 'PANTRYPLANAREA', 0)
    on conflict (ID) do nothing;

-- A row of those tables saved while the shop is the cloud's (by the back office or the shop server)
-- is queued for the sync (WAITSENDRECORD2, sent at its next run); what the sync saves from the node
-- (its transaction marked by WaitSendRecord2.fromNode) is not sent back.
create or replace function RECORDWAITSEND() returns trigger as '
begin
  if coalesce(current_setting(''eatery.fromnode'', true), '''') <> ''on''
      and exists (select 1 from SHOP where CUSTOMERKIND = 2) then
    insert into WAITSENDRECORD2 (ID, ISVALID, LASTVER, CREATETIME, OPTIME, NAME, SOURCEID)
    values (replace(gen_random_uuid()::text, ''-'', ''''), 1, NEW.LASTVER, cast(extract(epoch from now()) * 1000 as bigint),
      cast(extract(epoch from now()) * 1000 as bigint), upper(TG_TABLE_NAME), NEW.ID);
  end if;
  return NEW;
end
' language plpgsql;
create or replace trigger RECORDWAITSEND after insert or update on "user" for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on AREA for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on SEAT for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on KINDMENU for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on MENU for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on AREAFEEPLAN for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on FEEDETAIL for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on FEEPLAN for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on USERAREA for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on BOOK for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on BOOKMENU for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on KINDBOOKMENU for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on MAKE for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on MENUKINDTASTE for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on MENUMAKE for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on MENUPRODUCEPLAN for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on MENUSPECDETAIL for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on MENUTIME for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on MENUTIMEPRICE for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on SUITMENUCHANGE for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on SUITMENUDETAIL for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on SUITMENUPROP for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on KINDPAY for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on KINDPAYDETAIL for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on KINDPAYDETAILOPTION for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on TAILDEAL for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on ATTACHMENT for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on CONFIG for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on CONFIGITEM for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on DIC for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on DICITEM for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on DISCOUNTDETAIL for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on DISCOUNTPLAN for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on OPENTIMEPLAN for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on SHOPDETAIL for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on SPEC for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on SPECDETAIL for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on TASTE for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on USERDISCOUNTPLAN for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on PRINTER for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on PRINTERMODEL for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on PRODUCEPLAN for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on SHOPTEMPLATE for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on ACTION for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on ROLEACTION for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on SHOP for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on USEREXTRAACTION for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on USERROLE for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on PANTRY for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on PANTRYPLAN for each row execute function RECORDWAITSEND();
create or replace trigger RECORDWAITSEND after insert or update on PANTRYPLANAREA for each row execute function RECORDWAITSEND();

-- The shop server's own system type (EaterySystemSettingImpl: the cash desk), which a cloud shop
-- looks up when it loads itself (SystemInitServiceImpl.loadSystem).
insert into SYSTEMTYPE (ID, ISVALID, LASTVER, CREATETIME, OPTIME, TYPE) values
    ('SYSTEMTYPE_CASH', 1, 0, 0, 0, 2)
    on conflict (ID) do nothing;

create table if not exists WAITTAOBAONOTIFY (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    ENTITYID text,
    OPERATETYPE text,
    SOURCEID text,
    TABLENAME text
);

create table if not exists WAREHOUSE (
    ID text primary key,
    ISVALID smallint,
    LASTVER integer,
    CREATETIME bigint,
    OPTIME bigint,
    AREAIDS text,
    AREANAMES text,
    ENTITYID text,
    ISALLAREA smallint,
    ISCHECK smallint,
    ISDEFAULT smallint,
    ISPOINT smallint,
    ISSELECTED integer,
    KINDIDS text,
    KINDS text,
    MENUIDS text,
    MENUS text,
    NAME text,
    PARENTID text,
    SORTCODE integer
);

-- Shops' date ranges whose cached report results are out of date (ReportChangeLogServiceImpl,
-- ReportServiceAspect).
create table if not exists REPORTCHANGELOG (
  ID text primary key,
  ENTITYID text,
  STARTDATE date,
  ENDDATE date
);

-- System data the shop's settings refer to (rows of the product, inserted once): the dictionaries
-- whose items a shop edits (DicItemAction; ShopLoadDefaultDataServiceImpl fills the reason ones) and
-- the system parameters that the setting pages list and set (ConfigService.getSystemConfigItems,
-- IConfigService.getConfigValue/updateConfigValue).
insert into DIC (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE, NAME, SORTCODE) values
    ('DIC_GJ_REASON', 1, 0, 0, 0, 'GJ_REASON', 'GJ_REASON', 1),
    ('DIC_SERVICE_CUSTOMER', 1, 0, 0, 0, 'SERVICE_CUSTOMER', 'SERVICE_CUSTOMER', 2),
    ('DIC_ACCOUNT_REASON', 1, 0, 0, 0, 'ACCOUNT_REASON', 'ACCOUNT_REASON', 3),
    ('DIC_XGC_REASON', 1, 0, 0, 0, 'XGC_REASON', 'XGC_REASON', 4),
    ('DIC_RATIO_REASON', 1, 0, 0, 0, 'RATIO_REASON', 'RATIO_REASON', 5),
    ('DIC_TC_REASON', 1, 0, 0, 0, 'TC_REASON', 'TC_REASON', 6),
    ('DIC_CZ_REASON', 1, 0, 0, 0, 'CZ_REASON', 'CZ_REASON', 7),
    ('DIC_TEMPLATE_TYPE_AUTO', 1, 0, 0, 0, 'TEMPLATE_TYPE_AUTO', 'TEMPLATE_TYPE_AUTO', 8)
    on conflict (ID) do nothing;

-- The kinds of tickets a production point or printer prints by itself (TEMPLATE_TYPE_AUTO: the
-- produce plans' and produce-plan printers' kinds, PointAction's template types).
insert into DICSYSITEM (ID, ISVALID, LASTVER, CREATETIME, OPTIME, DICID, NAME, VAL, SORTCODE) values
    ('TTA_INSTANCE_ADD', 1, 0, 0, 0, 'DIC_TEMPLATE_TYPE_AUTO', '加菜', 'INSTANCE_ADD', 1),
    ('TTA_INSTANCE_MINUS', 1, 0, 0, 0, 'DIC_TEMPLATE_TYPE_AUTO', '退菜', 'INSTANCE_MINUS', 2),
    ('TTA_INSTANCE_URGENCY', 1, 0, 0, 0, 'DIC_TEMPLATE_TYPE_AUTO', '催菜', 'INSTANCE_URGENCY', 3),
    ('TTA_ORDER_URGENCY', 1, 0, 0, 0, 'DIC_TEMPLATE_TYPE_AUTO', '整单催菜', 'ORDER_URGENCY', 4),
    ('TTA_ORDER_CHANGE_SEAT', 1, 0, 0, 0, 'DIC_TEMPLATE_TYPE_AUTO', '换桌', 'ORDER_CHANGE_SEAT', 5),
    ('TTA_ORDER_COMBINE', 1, 0, 0, 0, 'DIC_TEMPLATE_TYPE_AUTO', '并单', 'ORDER_COMBINE', 6)
    on conflict (ID) do nothing;

insert into CONFIGITEM (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE, DEFAULTVALUE, KINDCONFIGCODE, ISENTITYCONFIG, SORTCODE) values
    ('CFG_IS_PALM', 1, 0, 0, 0, 'IS_PALM', '0', 'SYS_CONFIG', 1, 1),
    ('CFG_TAOBAO_ACCOUNT', 1, 0, 0, 0, 'TAOBAO_ACCOUNT', null, 'NETPAY_CONFIG', 0, 1),
    ('CFG_ACCOUNT_TYPE', 1, 0, 0, 0, 'ACCOUNT_TYPE', null, 'NETPAY_CONFIG', 0, 2),
    ('CFG_ONLINEPAY_ENABLE', 1, 0, 0, 0, 'ONLINEPAY_ENABLE', '0', 'NETPAY_CONFIG', 0, 3),
    ('CFG_ONLINEPAY_RATIO', 1, 0, 0, 0, 'ONLINEPAY_RATIO', '0', 'NETPAY_CONFIG', 0, 4),
    ('CFG_ONLINEPAY_RATIOMODE', 1, 0, 0, 0, 'ONLINEPAY_RATIOMODE', null, 'NETPAY_CONFIG', 0, 5),
    ('CFG_ONLINEPAY_MSG', 1, 0, 0, 0, 'ONLINEPAY_MSG', null, 'NETPAY_CONFIG', 0, 6),
    ('CFG_RESERVE_PRE_DATE', 1, 0, 0, 0, 'RESERVE_PRE_DATE', '0', 'RESERVE_CONFIG', 0, 1)
    on conflict (ID) do nothing;
-- The online payment's account types that the net-pay setting offers (NetPaySetAction, dictionary
-- ACCOUNT_TYPE: the value is kept as the ACCOUNT_TYPE parameter) and each one's payment address
-- (ACCOUNT_URL, item named by the type; TbAccountServiceImpl.getServiceBill puts in %1 the account,
-- %2 the amount, %3 the bill, %4 the shop, and for type 1 encodes all from the first "u" in Base64).
-- The payment page is the outside service's: the address stands in for it on this machine.
insert into DIC (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE, NAME, SORTCODE) values
    ('DIC_ACCOUNT_TYPE', 1, 0, 0, 0, 'ACCOUNT_TYPE', 'ACCOUNT_TYPE', 10),
    ('DIC_ACCOUNT_URL', 1, 0, 0, 0, 'ACCOUNT_URL', 'ACCOUNT_URL', 11)
    on conflict (ID) do nothing;
insert into DICSYSITEM (ID, ISVALID, LASTVER, CREATETIME, OPTIME, DICID, NAME, SORTCODE, VAL) values
    ('ACCOUNT_TYPE_1', 1, 0, 0, 0, 'DIC_ACCOUNT_TYPE', '淘宝支付', 1, '1'),
    ('ACCOUNT_URL_1', 1, 0, 0, 0, 'DIC_ACCOUNT_URL', '1', 1, 'http://127.0.0.1/netpay?u=%1&fee=%2&bill=%3&shop=%4')
    on conflict (ID) do nothing;
-- The pay kind of a bill paid online (TbAccountServiceImpl.settleWaitingPay: the message server's
-- pays, kind pay 2).
insert into KINDPAY (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE, NAME, KIND, SORTCODE, ISCHARGE, ISCARD, ISINCLUDE, ISSIGNBILL, ISDEGREE, ISTHIRDPART) values
    ('2', 1, 0, 0, 0, '004', '在线支付', 6, 4, 0, 0, 1, 0, 0, 0)
    on conflict (ID) do nothing;
-- Whether pads must give an activation code (checked by the cloud) before their first download
-- (SyncDataServlet m=2000/2002).
insert into CONFIGITEM (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE, DEFAULTVALUE, KINDCONFIGCODE, ISENTITYCONFIG, SORTCODE) values
    ('CFG_PAD_ACTIVE_CODE', 1, 0, 0, 0, 'PAD_ACTIVE_CODE', '0', 'SYS_CONFIG', 1, 2)
    on conflict (ID) do nothing;
-- Whether a settled bill takes the next invoice number of the invoice plugin
-- (AccountServiceImpl.endPay, InvoiceCodeProviderImpl).
insert into CONFIGITEM (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE, DEFAULTVALUE, KINDCONFIGCODE, ISENTITYCONFIG, SORTCODE) values
    ('CFG_IS_INVOICE_MEMO', 1, 0, 0, 0, 'IS_INVOICE_MEMO', '0', 'SYS_CONFIG', 1, 3)
    on conflict (ID) do nothing;
-- Whether the customer bill and the finance bill open the cash drawer before they print (1: yes;
-- SystemPrintConfig.getPrintAccountOpenCashDrawer/getPrintFinanceOpenCashDrawer).
insert into CONFIGITEM (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE, DEFAULTVALUE, KINDCONFIGCODE, ISENTITYCONFIG, SORTCODE) values
    ('CFG_ACCOUNT_CASH_DRAWER', 1, 0, 0, 0, 'ACCOUNT_CASH_DRAWER', '0', 'SYS_CONFIG', 1, 4),
    ('CFG_FINANCE_CASH_DRAWER', 1, 0, 0, 0, 'FINANCE_CASH_DRAWER', '0', 'SYS_CONFIG', 1, 5)
    on conflict (ID) do nothing;
-- The e-menu's cover and background pictures (EmenuCoverServiceImpl.saveCover: the value is the
-- picture's attachment).
insert into CONFIGITEM (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE, DEFAULTVALUE, KINDCONFIGCODE, ISENTITYCONFIG, SORTCODE) values
    ('CFG_EMENU_COVER', 1, 0, 0, 0, 'EMENU_COVER', null, 'EMENU_CONFIG', 1, 1),
    ('CFG_EMENU_BG', 1, 0, 0, 0, 'EMENU_BG', null, 'EMENU_CONFIG', 1, 2)
    on conflict (ID) do nothing;

-- The product's module of a shop's own members (ShopMemberServiceImpl.getLocalMember: a shop that
-- holds it, EntityModuleAction, has its local members).
insert into MODULE (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE, ISREQUIRED) values
    ('MODULE_SELF_MEMBER', 1, 0, 0, 0, 'SELF_MEMBER', 0)
    on conflict (ID) do nothing;

-- Where the shop's ads show (AdServiceImpl.findAdAddress: code 1 picture ads, 2 text ads).
insert into ADADRESS (ID, ISVALID, LASTVER, CREATETIME, OPTIME, ADADRESSCODE) values
    ('ADADRESS_PHOTO', 1, 0, 0, 0, 1),
    ('ADADRESS_TEXT', 1, 0, 0, 0, 2)
    on conflict (ID) do nothing;

-- How a sign bill is settled (SignBillAction, dictionary SIGNBILL_PAYMODE; 4 charges a member card,
-- OperatorServiceImpl.paySignBill).
insert into DIC (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE, NAME, SORTCODE) values
    ('DIC_SIGNBILL_PAYMODE', 1, 0, 0, 0, 'SIGNBILL_PAYMODE', 'SIGNBILL_PAYMODE', 8)
    on conflict (ID) do nothing;
insert into DICSYSITEM (ID, ISVALID, LASTVER, CREATETIME, OPTIME, DICID, NAME, SORTCODE, VAL) values
    ('SIGNBILL_PAYMODE_1', 1, 0, 0, 0, 'DIC_SIGNBILL_PAYMODE', '现金', 1, '1'),
    ('SIGNBILL_PAYMODE_2', 1, 0, 0, 0, 'DIC_SIGNBILL_PAYMODE', '支票', 2, '2'),
    ('SIGNBILL_PAYMODE_3', 1, 0, 0, 0, 'DIC_SIGNBILL_PAYMODE', '转账', 3, '3'),
    ('SIGNBILL_PAYMODE_4', 1, 0, 0, 0, 'DIC_SIGNBILL_PAYMODE', '会员卡', 4, '4')
    on conflict (ID) do nothing;
-- Fonts of the texts on the e-menu's dish pages (MetaCustomStyleAction, dictionary FONTNAME).
insert into DIC (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE, NAME, SORTCODE) values
    ('DIC_FONTNAME', 1, 0, 0, 0, 'FONTNAME', 'FONTNAME', 9)
    on conflict (ID) do nothing;
insert into DICSYSITEM (ID, ISVALID, LASTVER, CREATETIME, OPTIME, DICID, NAME, SORTCODE, VAL) values
    ('FONTNAME_SONG', 1, 0, 0, 0, 'DIC_FONTNAME', '宋体', 1, '宋体'),
    ('FONTNAME_HEI', 1, 0, 0, 0, 'DIC_FONTNAME', '黑体', 2, '黑体')
    on conflict (ID) do nothing;
-- The shop's profile: its spend per head and its kind (ShopInfoAction.findNew, listShopTypes; a
-- tag the shop picks is saved as code-itemId-name, ShopServiceImpl.saveShopTags).
insert into DIC (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE, NAME, SORTCODE) values
    ('DIC_PER_SPEND', 1, 0, 0, 0, 'PER_SPEND', 'PER_SPEND', 12),
    ('DIC_SHOP_TYPE', 1, 0, 0, 0, 'SHOP_TYPE', 'SHOP_TYPE', 13)
    on conflict (ID) do nothing;
insert into DICSYSITEM (ID, ISVALID, LASTVER, CREATETIME, OPTIME, DICID, NAME, SORTCODE, VAL) values
    ('PER_SPEND_1', 1, 0, 0, 0, 'DIC_PER_SPEND', '50元以下', 1, '50'),
    ('PER_SPEND_2', 1, 0, 0, 0, 'DIC_PER_SPEND', '50至100元', 2, '100'),
    ('PER_SPEND_3', 1, 0, 0, 0, 'DIC_PER_SPEND', '100元以上', 3, '101'),
    ('SHOP_TYPE_1', 1, 0, 0, 0, 'DIC_SHOP_TYPE', '中餐', 1, '1'),
    ('SHOP_TYPE_2', 1, 0, 0, 0, 'DIC_SHOP_TYPE', '火锅', 2, '2')
    on conflict (ID) do nothing;
-- The kinds of print templates (ShopTemplateAction.init's tree, SelfPrintPageAction.listKind): type 1
-- the product's templates, 2 those the shop designs itself; cash type 1 the PC cash register.
insert into KINDPRINTTEMPLATE (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CASHTYPE, NAME, SORTCODE, SYSTEMTYPEID, TYPE) values
    ('KPT_BILL', 1, 0, 0, 0, 1, '结账单', 1, 'SYSTEMTYPE_REST', 1),
    ('KPT_KITCHEN', 1, 0, 0, 0, 1, '厨房单', 2, 'SYSTEMTYPE_REST', 1),
    ('KPT_HANDLE', 1, 0, 0, 0, 1, '自定义单据', 3, 'SYSTEMTYPE_REST', 2)
    on conflict (ID) do nothing;
-- The kinds of the e-menu's page templates (KindPageTemplateAction.list's tree): product data that
-- nothing in the program writes, listed for the configured EMENU_RESOLUTION or the default 1024_768.
insert into KINDPAGETEMPLATE (ID, ISVALID, LASTVER, CREATETIME, OPTIME, NAME, PARENTID, RESOLUTION) values
    ('KPGT_1024_768', 1, 0, 0, 0, '菜谱页面', '0', '1024_768'),
    ('KPGT_1024_768_ONE', 1, 0, 0, 0, '单菜页面', 'KPGT_1024_768', '1024_768'),
    ('KPGT_1024_768_MANY', 1, 0, 0, 0, '多菜页面', 'KPGT_1024_768', '1024_768')
    on conflict (ID) do nothing;

-- Countries, provinces and cities of the address lookup (ContryAreaAction, the shop's province and
-- city): reference data that nothing in the program writes. China's provinces (GB/T 2260 codes) with
-- their capitals.
insert into CONTRY (ID, ISVALID, LASTVER, CREATETIME, OPTIME, ENAME) values
    ('CN', 1, 0, 0, 0, 'China')
    on conflict (ID) do nothing;
insert into PROVINCE (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CONTRYID, NAME, SORTCODE) values
    ('110000', 1, 0, 0, 0, 'CN', '北京市', 1),
    ('120000', 1, 0, 0, 0, 'CN', '天津市', 2),
    ('130000', 1, 0, 0, 0, 'CN', '河北省', 3),
    ('140000', 1, 0, 0, 0, 'CN', '山西省', 4),
    ('150000', 1, 0, 0, 0, 'CN', '内蒙古自治区', 5),
    ('210000', 1, 0, 0, 0, 'CN', '辽宁省', 6),
    ('220000', 1, 0, 0, 0, 'CN', '吉林省', 7),
    ('230000', 1, 0, 0, 0, 'CN', '黑龙江省', 8),
    ('310000', 1, 0, 0, 0, 'CN', '上海市', 9),
    ('320000', 1, 0, 0, 0, 'CN', '江苏省', 10),
    ('330000', 1, 0, 0, 0, 'CN', '浙江省', 11),
    ('340000', 1, 0, 0, 0, 'CN', '安徽省', 12),
    ('350000', 1, 0, 0, 0, 'CN', '福建省', 13),
    ('360000', 1, 0, 0, 0, 'CN', '江西省', 14),
    ('370000', 1, 0, 0, 0, 'CN', '山东省', 15),
    ('410000', 1, 0, 0, 0, 'CN', '河南省', 16),
    ('420000', 1, 0, 0, 0, 'CN', '湖北省', 17),
    ('430000', 1, 0, 0, 0, 'CN', '湖南省', 18),
    ('440000', 1, 0, 0, 0, 'CN', '广东省', 19),
    ('450000', 1, 0, 0, 0, 'CN', '广西壮族自治区', 20),
    ('460000', 1, 0, 0, 0, 'CN', '海南省', 21),
    ('500000', 1, 0, 0, 0, 'CN', '重庆市', 22),
    ('510000', 1, 0, 0, 0, 'CN', '四川省', 23),
    ('520000', 1, 0, 0, 0, 'CN', '贵州省', 24),
    ('530000', 1, 0, 0, 0, 'CN', '云南省', 25),
    ('540000', 1, 0, 0, 0, 'CN', '西藏自治区', 26),
    ('610000', 1, 0, 0, 0, 'CN', '陕西省', 27),
    ('620000', 1, 0, 0, 0, 'CN', '甘肃省', 28),
    ('630000', 1, 0, 0, 0, 'CN', '青海省', 29),
    ('640000', 1, 0, 0, 0, 'CN', '宁夏回族自治区', 30),
    ('650000', 1, 0, 0, 0, 'CN', '新疆维吾尔自治区', 31),
    ('710000', 1, 0, 0, 0, 'CN', '台湾省', 32),
    ('810000', 1, 0, 0, 0, 'CN', '香港特别行政区', 33),
    ('820000', 1, 0, 0, 0, 'CN', '澳门特别行政区', 34)
    on conflict (ID) do nothing;
insert into CITY (ID, ISVALID, LASTVER, CREATETIME, OPTIME, PROVINCEID, NAME, SORTCODE) values
    ('110100', 1, 0, 0, 0, '110000', '北京市', 1),
    ('120100', 1, 0, 0, 0, '120000', '天津市', 1),
    ('130100', 1, 0, 0, 0, '130000', '石家庄市', 1),
    ('140100', 1, 0, 0, 0, '140000', '太原市', 1),
    ('150100', 1, 0, 0, 0, '150000', '呼和浩特市', 1),
    ('210100', 1, 0, 0, 0, '210000', '沈阳市', 1),
    ('220100', 1, 0, 0, 0, '220000', '长春市', 1),
    ('230100', 1, 0, 0, 0, '230000', '哈尔滨市', 1),
    ('310100', 1, 0, 0, 0, '310000', '上海市', 1),
    ('320100', 1, 0, 0, 0, '320000', '南京市', 1),
    ('330100', 1, 0, 0, 0, '330000', '杭州市', 1),
    ('340100', 1, 0, 0, 0, '340000', '合肥市', 1),
    ('350100', 1, 0, 0, 0, '350000', '福州市', 1),
    ('360100', 1, 0, 0, 0, '360000', '南昌市', 1),
    ('370100', 1, 0, 0, 0, '370000', '济南市', 1),
    ('410100', 1, 0, 0, 0, '410000', '郑州市', 1),
    ('420100', 1, 0, 0, 0, '420000', '武汉市', 1),
    ('430100', 1, 0, 0, 0, '430000', '长沙市', 1),
    ('440100', 1, 0, 0, 0, '440000', '广州市', 1),
    ('450100', 1, 0, 0, 0, '450000', '南宁市', 1),
    ('460100', 1, 0, 0, 0, '460000', '海口市', 1),
    ('500100', 1, 0, 0, 0, '500000', '重庆市', 1),
    ('510100', 1, 0, 0, 0, '510000', '成都市', 1),
    ('520100', 1, 0, 0, 0, '520000', '贵阳市', 1),
    ('530100', 1, 0, 0, 0, '530000', '昆明市', 1),
    ('540100', 1, 0, 0, 0, '540000', '拉萨市', 1),
    ('610100', 1, 0, 0, 0, '610000', '西安市', 1),
    ('620100', 1, 0, 0, 0, '620000', '兰州市', 1),
    ('630100', 1, 0, 0, 0, '630000', '西宁市', 1),
    ('640100', 1, 0, 0, 0, '640000', '银川市', 1),
    ('650100', 1, 0, 0, 0, '650000', '乌鲁木齐市', 1),
    ('710100', 1, 0, 0, 0, '710000', '台北市', 1),
    ('810100', 1, 0, 0, 0, '810000', '香港', 1),
    ('820100', 1, 0, 0, 0, '820000', '澳门', 1)
    on conflict (ID) do nothing;

-- Stored functions (statements Procedure.* and SelfTestProcedure.*). Bodies are quoted with ' (the
-- script runner splits on ; outside quotes) and hold no comments.

-- Procedure.dataClear: deletes the bills (orders with their dishes, totals and pays) of the entity
-- whose day lies from PFROMDATE to PTODATE (yyyy-MM-dd); with PINVOICE 1 the bills with an
-- invoice stay. Returns the number of orders deleted.
create or replace function DATACLEAR(PENTITYID text, PFROMDATE text, PTODATE text, PINVOICE integer)
returns integer as '
declare
  ORDERIDS text[];
  TOTALPAYIDS text[];
begin
  select coalesce(array_agg(o.ID), ''{}''), coalesce(array_agg(o.TOTALPAYID), ''{}'') into ORDERIDS, TOTALPAYIDS
  from ORDERINFO o left join TOTALPAY t on t.ID = o.TOTALPAYID
  where o.ENTITYID = PENTITYID and o.CURRDATE >= cast(PFROMDATE as date) and o.CURRDATE < cast(PTODATE as date) + 1
    and (PINVOICE <> 1 or coalesce(t.INVOICE, 0) = 0);
  delete from INSTANCE where ORDERID = any(ORDERIDS);
  delete from PAYDETAIL where PAYID in (select ID from PAY where TOTALPAYID = any(TOTALPAYIDS));
  delete from PAY where TOTALPAYID = any(TOTALPAYIDS);
  delete from TOTALPAY where ID = any(TOTALPAYIDS);
  delete from ORDERINFO where ID = any(ORDERIDS);
  return cardinality(ORDERIDS);
end
' language plpgsql;

-- Data versions of OFFLINEDATALIST (OfflineDataList.insertExample/updateByProtocol).
create sequence if not exists OFFLINEDATAVERSION;

-- The back office's rights (rows of the product): the actions a role is given and a desktop shows
-- (SecurityService, RoleAction's tree, DesktopAction), in the system type of the back office; the
-- shortcut keys of the product and the keys a shop may choose for them (ShortcutUdfAction). The
-- back office looks its system type up at the start (MainSystemInitServiceImpl); the shipped
-- dictionaries, parameters and ad places take it by default.
insert into SYSTEMTYPE (ID, ISVALID, LASTVER, CREATETIME, OPTIME, TYPE) values
    ('SYSTEMTYPE_REST', 1, 0, 0, 0, 1)
    on conflict (ID) do nothing;

insert into ACTION (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE, NAME, PARENTID, SORTCODE, STATE, ISMENU, SYSTEMTYPEID) values
    ('ACTION_PLATFORM', 1, 0, 0, 0, 'PLATFORM', '系统管理', '0', 1, 0, 1, 'SYSTEMTYPE_REST'),
    ('ACTION_EMPLOYEE', 1, 0, 0, 0, 'EMPLOYEE', '员工', 'ACTION_PLATFORM', 2, 0, 1, 'SYSTEMTYPE_REST'),
    ('ACTION_ROLE', 1, 0, 0, 0, 'ROLE', '角色权限', 'ACTION_PLATFORM', 3, 0, 1, 'SYSTEMTYPE_REST'),
    ('ACTION_OPLOG', 1, 0, 0, 0, 'OPLOG', '操作日志', 'ACTION_PLATFORM', 4, 0, 1, 'SYSTEMTYPE_REST'),
    ('ACTION_MENU', 1, 0, 0, 0, 'MENU', '菜肴', '0', 5, 0, 1, 'SYSTEMTYPE_REST'),
    ('ACTION_BUSINESS_REPORT', 1, 0, 0, 0, 'BUSINESS_REPORT', '营业报表', '0', 6, 0, 1, 'SYSTEMTYPE_REST')
    on conflict (ID) do nothing;
-- The pad (Android) cash register's permission, CASHTYPE 2 (Action.PAD_CASH_ACTION): the code the
-- register and the shop server check before a sent dish is returned (INSTANCEBACK); the home screen
-- of the owner's Android app (android/desktop.action, AndroidSecurityService) and the "平板专用设置"
-- node of the role tree show it.
insert into ACTION (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE, NAME, PARENTID, SORTCODE, STATE, ISMENU, SYSTEMTYPEID, CASHTYPE) values
    ('ACTION_INSTANCEBACK', 1, 0, 0, 0, 'INSTANCEBACK', '退菜', '0', 7, 0, 1, 'SYSTEMTYPE_REST', 2)
    on conflict (ID) do nothing;

-- A user's valued rights (extra actions): the employee's page offers them (STATUS 1) and keeps the
-- user's value in USEREXTRAACTION under the id, which is the code the shop server and the cash
-- register read (IUserPermissionDAO), with the default they take when a user has none: 0002 the
-- lowest ratio of a discount, 0003 of a forced discount (the names the employee's save keeps
-- within 0..100), 0004 how many finance bills may be printed (0: any), 0005 whether the
-- rounding-off limit applies (1) and 0006 that limit.
insert into EXTRAACTION (ID, ISVALID, LASTVER, CREATETIME, OPTIME, DEFAULTVALUE, NAME, SORTCODE, STATUS, SYSTEMTYPEID) values
    ('0002', 1, 0, 0, 0, '100', 'MULTI_000269', 1, 1, 'SYSTEMTYPE_REST'),
    ('0003', 1, 0, 0, 0, '100', 'MULTI_000270', 2, 1, 'SYSTEMTYPE_REST'),
    ('0004', 1, 0, 0, 0, '0', '财务联打印次数', 3, 1, 'SYSTEMTYPE_REST'),
    ('0005', 1, 0, 0, 0, '1', '限制抹零', 4, 1, 'SYSTEMTYPE_REST'),
    ('0006', 1, 0, 0, 0, '0', '抹零限额', 5, 1, 'SYSTEMTYPE_REST')
    on conflict (ID) do nothing;

insert into DIC (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE, NAME, SORTCODE) values
    ('DIC_SHORTCUT_KEY', 1, 0, 0, 0, 'SHORTCUT_KEY', 'SHORTCUT_KEY', 9)
    on conflict (ID) do nothing;

insert into DICSYSITEM (ID, ISVALID, LASTVER, CREATETIME, OPTIME, DICID, NAME, VAL, SORTCODE) values
    ('DICSYSITEM_KEY_F1', 1, 0, 0, 0, 'DIC_SHORTCUT_KEY', 'F1', '112', 1),
    ('DICSYSITEM_KEY_F2', 1, 0, 0, 0, 'DIC_SHORTCUT_KEY', 'F2', '113', 2),
    ('DICSYSITEM_KEY_F3', 1, 0, 0, 0, 'DIC_SHORTCUT_KEY', 'F3', '114', 3),
    ('DICSYSITEM_KEY_F4', 1, 0, 0, 0, 'DIC_SHORTCUT_KEY', 'F4', '115', 4)
    on conflict (ID) do nothing;

-- Whether the shop has loaded the product's default data (0: not yet; DesktopAction.checkLoad,
-- ShopLoadDefaultDataServiceImpl.loadDefaultData sets 1).
insert into CONFIGITEM (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE, DEFAULTVALUE, KINDCONFIGCODE, ISENTITYCONFIG, SORTCODE) values
    ('CFG_IS_IMPORT_DATA', 1, 0, 0, 0, 'IS_IMPORT_DATA', '0', 'SYS_CONFIG', 0, 2)
    on conflict (ID) do nothing;
-- The shop's default language (PdtConfigSetAction.language, LoginAction, ReportAction); none set:
-- the language of the request.
insert into CONFIGITEM (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE, DEFAULTVALUE, KINDCONFIGCODE, ISENTITYCONFIG, SORTCODE) values
    ('CFG_DEFAULT_LANGUAGE', 1, 0, 0, 0, 'DEFAULT_LANGUAGE', null, 'SYS_CONFIG', 1, 4)
    on conflict (ID) do nothing;
-- The settings that the shop server and the cash register read with a default, each in the kind
-- whose screen offers it (ios/zeroDeal, ios/printParas, android/configSet), with that default:
-- the bills' small change (DEAL_ZERO, ServiceBill: 1 keeps it, 2 rounds, 3 wipes it, to PRECISE),
-- minimum spend and service fee, ordering (MULTIORDER: more than one order on a table; merging
-- a dish sent again), and the shop server's seat, discount and print settings.
insert into CONFIGITEM (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE, DEFAULTVALUE, KINDCONFIGCODE, ISENTITYCONFIG, SORTCODE) values
    ('CFG_DEAL_ZERO', 1, 0, 0, 0, 'DEAL_ZERO', null, 'ZERO_CONFIG', 1, 1),
    ('CFG_PRECISE', 1, 0, 0, 0, 'PRECISE', null, 'ZERO_CONFIG', 1, 2),
    ('CFG_MINCONSUMEMODE', 1, 0, 0, 0, 'MINCONSUMEMODE', '0', 'SERVICEFEE_CONFIG', 1, 1),
    ('CFG_IS_SERVICEFEE_DISCOUNT', 1, 0, 0, 0, 'IS_SERVICEFEE_DISCOUNT', '0', 'SERVICEFEE_CONFIG', 1, 2),
    ('CFG_MULTIORDER', 1, 0, 0, 0, 'MULTIORDER', '0', 'CASHMENU_CONFIG', 1, 1),
    ('CFG_MERGE_INSTANCE', 1, 0, 0, 0, 'MERGE_INSTANCE', '1', 'CASHMENU_CONFIG', 1, 2),
    ('CFG_MERGE_SENDINSTANCE', 1, 0, 0, 0, 'MERGE_SENDINSTANCE', '1', 'CASHMENU_CONFIG', 1, 3),
    ('CFG_IS_CLEAN_SEAT', 1, 0, 0, 0, 'IS_CLEAN_SEAT', '1', 'SYS_CONFIG', 1, 6),
    ('CFG_IS_CHANGE_DISCOUNT', 1, 0, 0, 0, 'IS_CHANGE_DISCOUNT', '0', 'SYS_CONFIG', 1, 7),
    ('CFG_PRINT_ORDER', 1, 0, 0, 0, 'PRINT_ORDER', '1', 'SYS_CONFIG', 1, 8),
    ('CFG_PRINT_MENU_BALANCE', 1, 0, 0, 0, 'PRINT_MENU_BALANCE', '0', 'SYS_CONFIG', 1, 9),
    ('CFG_MENU_BALANCE_AFTER_NAME', 1, 0, 0, 0, 'MENU_BALANCE_AFTER_NAME', '0', 'SYS_CONFIG', 1, 10),
    ('CFG_IS_PRINT_BELL', 1, 0, 0, 0, 'IS_PRINT_BELL', '0', 'SYS_CONFIG', 1, 11),
    ('CFG_CUSTOMER_BILL_PRINT_STATISTICS', 1, 0, 0, 0, 'CUSTOMER_BILL_PRINT_STATISTICS', '0', 'SYS_CONFIG', 1, 12),
    ('CFG_FINANCE_BILL_PRINT_STATISTICS', 1, 0, 0, 0, 'FINANCE_BILL_PRINT_STATISTICS', '0', 'SYS_CONFIG', 1, 13),
    ('CFG_SHIFT_BILL_PRINT_STATISTICS', 1, 0, 0, 0, 'SHIFT_BILL_PRINT_STATISTICS', '0', 'SYS_CONFIG', 1, 14)
    on conflict (ID) do nothing;
insert into CONFIGITEMOPTION (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CONFIGITEMID, VAL, NAME, SORTCODE) values
    ('CFGOPT_DEAL_ZERO_1', 1, 0, 0, 0, 'CFG_DEAL_ZERO', '1', '不处理', 1),
    ('CFGOPT_DEAL_ZERO_2', 1, 0, 0, 0, 'CFG_DEAL_ZERO', '2', '四舍五入', 2),
    ('CFGOPT_DEAL_ZERO_3', 1, 0, 0, 0, 'CFG_DEAL_ZERO', '3', '抹零', 3)
    on conflict (ID) do nothing;

-- The standard roles a shop gets with the default data (dictionaries of kind STANDARD_ROLE, each item
-- the code of an action the role is given; ShopLoadDefaultDataServiceImpl.importStandardRoles).
insert into KINDDIC (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE) values
    ('KINDDIC_STANDARD_ROLE', 1, 0, 0, 0, 'STANDARD_ROLE')
    on conflict (ID) do nothing;
insert into DIC (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE, NAME, SORTCODE, KINDDICID) values
    ('DIC_ROLE_WAITER', 1, 0, 0, 0, 'ROLE_WAITER', '服务员', 10, 'KINDDIC_STANDARD_ROLE'),
    ('DIC_ROLE_SHOPKEEPER', 1, 0, 0, 0, 'ROLE_SHOPKEEPER', '店长', 11, 'KINDDIC_STANDARD_ROLE')
    on conflict (ID) do nothing;
insert into DICSYSITEM (ID, ISVALID, LASTVER, CREATETIME, OPTIME, DICID, NAME, VAL, SORTCODE) values
    ('DICSYSITEM_WAITER_MENU', 1, 0, 0, 0, 'DIC_ROLE_WAITER', 'MENU', 'MENU', 1),
    ('DICSYSITEM_SHOPKEEPER_EMPLOYEE', 1, 0, 0, 0, 'DIC_ROLE_SHOPKEEPER', 'EMPLOYEE', 'EMPLOYEE', 1),
    ('DICSYSITEM_SHOPKEEPER_ROLE', 1, 0, 0, 0, 'DIC_ROLE_SHOPKEEPER', 'ROLE', 'ROLE', 2),
    ('DICSYSITEM_SHOPKEEPER_OPLOG', 1, 0, 0, 0, 'DIC_ROLE_SHOPKEEPER', 'OPLOG', 'OPLOG', 3)
    on conflict (ID) do nothing;

insert into SHORTCUT (ID, ISVALID, LASTVER, CREATETIME, OPTIME, GROUPID, KEYNAME, KEYVALUE) values
    ('SHORTCUT_SETTLE', 1, 0, 0, 0, 'CASH', 'F1', '112'),
    ('SHORTCUT_ORDER', 1, 0, 0, 0, 'CASH', 'F2', '113')
    on conflict (ID) do nothing;

-- Stock of a raw (Procedure.getRawNum4, getCurrentStore, getIdealStore, getRawInOutNum,
-- getAllRawNum4): lines (QUANTITY, WEIGHTQUANTITY in the raw's base units) of papers that passed
-- the audit (STATUS 9) count at their GETDATE. Stock-in (1), transfer (4) and requisition (5) add
-- to TOWAREHOUSEID, stock-out (2) and loss (6) take from it; transfer and requisition also take
-- from the source warehouse. Purchase (3) moves nothing. A stocktake (7) or month-end count (8)
-- sets the stock of TOWAREHOUSEID at its GETDATE.
-- RAWMOVE: what moved into or out of the warehouse after PAFTER up to PUNTIL (null: no bound).
create or replace function RAWMOVE(PRAWID text, PWAREHOUSEID text, PAFTER bigint, PUNTIL bigint)
returns table(NUM double precision, WEIGHTNUM double precision) as '
  select coalesce(sum(m.Q), 0), coalesce(sum(m.W), 0) from (
    select case when coalesce(d.KIND, p.KIND) in (2, 6) then -1 else 1 end * coalesce(d.QUANTITY, 0) as Q,
      case when coalesce(d.KIND, p.KIND) in (2, 6) then -1 else 1 end * coalesce(d.WEIGHTQUANTITY, 0) as W,
      d.TOWAREHOUSEID as WH, d.GETDATE as T
    from RAWPAPERDETAIL d join RAWPAPER p on p.ID = d.PAPERID
    where p.STATUS = 9 and d.RAWID = PRAWID and coalesce(d.KIND, p.KIND) in (1, 2, 4, 5, 6)
    union all
    select -coalesce(d.QUANTITY, 0), -coalesce(d.WEIGHTQUANTITY, 0), coalesce(d.FROMWAREHOUSEID, p.FROMWAREHOUSEID), d.GETDATE
    from RAWPAPERDETAIL d join RAWPAPER p on p.ID = d.PAPERID
    where p.STATUS = 9 and d.RAWID = PRAWID and coalesce(d.KIND, p.KIND) in (4, 5)
  ) m
  where m.WH = PWAREHOUSEID and (PAFTER is null or m.T > PAFTER) and (PUNTIL is null or m.T <= PUNTIL)
' language sql stable;

-- RAWSTOCK: the stock at PTIME (null: now), from the last count before it and what moved since.
create or replace function RAWSTOCK(PRAWID text, PWAREHOUSEID text, PTIME bigint)
returns table(NUM double precision, WEIGHTNUM double precision) as '
  with S as (
    select coalesce(d.QUANTITY, 0) as Q, coalesce(d.WEIGHTQUANTITY, 0) as W, d.GETDATE as T
    from RAWPAPERDETAIL d join RAWPAPER p on p.ID = d.PAPERID
    where p.STATUS = 9 and d.RAWID = PRAWID and d.TOWAREHOUSEID = PWAREHOUSEID
      and coalesce(d.KIND, p.KIND) in (7, 8) and (PTIME is null or d.GETDATE <= PTIME)
    order by d.GETDATE desc limit 1)
  select coalesce((select Q from S), 0) + m.NUM, coalesce((select W from S), 0) + m.WEIGHTNUM
  from RAWMOVE(PRAWID, PWAREHOUSEID, (select T from S), PTIME) m
' language sql stable;
