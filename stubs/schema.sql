-- STAND-IN (stubs/): schema of the sequence-database service's database, as the program's SQL
-- names its tables and columns, plus Sequence, which holds the bases for extract.py.
-- Loaded by stubs/mariadb.sh, then stubs/donnees.sql fills it.
DROP DATABASE IF EXISTS repbase;
CREATE DATABASE repbase;
USE repbase;

CREATE TABLE Chromosome (genome VARCHAR(40), chrom VARCHAR(20), size INT);
CREATE TABLE MiseAJour (message VARCHAR(255));
CREATE TABLE ARBRE (genome VARCHAR(40), superfamily VARCHAR(40), family VARCHAR(40));
CREATE TABLE Transposon (genome VARCHAR(40), chrom VARCHAR(20), family VARCHAR(40), superfamily VARCHAR(40),
                         start INT, end INT, dir CHAR(1), similarity INT);
CREATE TABLE GENE (genome VARCHAR(40), chrom VARCHAR(20), name VARCHAR(40), start INT, end INT, dir CHAR(1),
                   type VARCHAR(20), note VARCHAR(80), GeneID VARCHAR(40));
CREATE TABLE NonCoding (genome VARCHAR(40), chrom VARCHAR(20), locus VARCHAR(40), start INT, end INT, dir CHAR(1),
                        type VARCHAR(20), product VARCHAR(80));
CREATE TABLE EXONS (genome VARCHAR(40), chrom VARCHAR(20), start INT, end INT);
CREATE TABLE INTRONS (genome VARCHAR(40), chrom VARCHAR(20), start INT, end INT);
CREATE TABLE CRM (genome VARCHAR(40), n1 VARCHAR(20), p11 INT, p12 INT, n2 VARCHAR(40), dir CHAR(1));
CREATE TABLE Sequence (genome VARCHAR(40), locus VARCHAR(40), bases LONGTEXT);

-- the account a user logs in with (README): it may only read
-- (named per host: the anonymous accounts of a new MariaDB would match before a '%' account)
CREATE USER IF NOT EXISTS 'chercheur'@'localhost' IDENTIFIED BY 'repbase';
CREATE USER IF NOT EXISTS 'chercheur'@'127.0.0.1' IDENTIFIED BY 'repbase';
GRANT SELECT ON repbase.* TO 'chercheur'@'localhost';
GRANT SELECT ON repbase.* TO 'chercheur'@'127.0.0.1';
-- a second account, whose password holds signs that have a meaning in a URL
CREATE USER IF NOT EXISTS 'invite'@'localhost' IDENTIFIED BY 'A&T #1+C';
CREATE USER IF NOT EXISTS 'invite'@'127.0.0.1' IDENTIFIED BY 'A&T #1+C';
GRANT SELECT ON repbase.* TO 'invite'@'localhost';
GRANT SELECT ON repbase.* TO 'invite'@'127.0.0.1';
