-- The road and railway network tables that InterpolateRoad and InterpolateRail read.
-- One row a link, the columns of the network CSV files; geom is a WKT LINESTRING(lon lat, ...).
CREATE SCHEMA IF NOT EXISTS seidrm2017;
CREATE TABLE IF NOT EXISTS seidrm2017.drm_32_opt_table (
	link_id text PRIMARY KEY,
	source_id text NOT NULL,
	target_id text NOT NULL,
	source_lon double precision NOT NULL,
	source_lat double precision NOT NULL,
	target_lon double precision NOT NULL,
	target_lat double precision NOT NULL,
	length double precision NOT NULL,
	geom text NOT NULL,
	road_type integer NOT NULL
);

CREATE SCHEMA IF NOT EXISTS rail;
CREATE TABLE IF NOT EXISTS rail.railway_network_v1 (
	link_id text PRIMARY KEY,
	source_id text NOT NULL,
	target_id text NOT NULL,
	source_lon double precision NOT NULL,
	source_lat double precision NOT NULL,
	target_lon double precision NOT NULL,
	target_lat double precision NOT NULL,
	length double precision NOT NULL,
	geom text NOT NULL
);
