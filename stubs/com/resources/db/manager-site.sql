-- Stand-in data for the manager's Oracle database (see oracle.jdbc.driver.OracleDriver in stubs/com/java):
-- the one table that the bundle's managerversion_query and siteID_query read.
CREATE TABLE IF NOT EXISTS MANAGER_SITE (MANAGER_VERSION VARCHAR2(40), SITE_ID VARCHAR2(40));
INSERT INTO MANAGER_SITE (MANAGER_VERSION, SITE_ID)
  SELECT '5.2.0', 'SITE-LOCAL-01' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM MANAGER_SITE);
