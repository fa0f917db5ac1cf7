-- Stand-in (stubs/, not part of the product): the tables of the stand-in database, one schema
-- per DB_* package, the checks that the routines share, and a few seed rows. The routines of each
-- package follow in the other files of stubs/db. Answers: integer, text, or a refcursor whose
-- columns are named as the Java records read them.

-- The server's logins (database.user and database.search_user of config/netdb.config).
create role netdb login superuser;
create role netdb_search login superuser;

create schema access;
create schema adminteam;
create schema dhcpoption;
create schema dhcpservice;
create schema "default";
create schema domain;
create schema interface;
create schema interfacetype;
create schema ipaddress;
create schema ipaddressspace;
create schema location;
create schema log;
create schema model;
create schema mxrecord;
create schema name;
create schema network;
create schema node;
create schema nodetype;
create schema organization;
create schema os;
create schema owner;
create schema person;
create schema ss;
create schema state;
create schema "user";

create table person (
	id serial primary key,
	netid text unique,
	name text,
	last_name text,
	reg_id text,
	directory_id text,
	phone text,
	email text,
	active boolean default true
);

-- "locked" is the record's version: every change sets it anew, and a change must send the
-- version it read. "locked_by" is the user holding the record's lock, if any.
create table netdb_user (
	id integer primary key references person (id),
	default_group text,
	default_domain text,
	starting_address text,
	active boolean default true,
	all_records boolean default false,
	all_groups boolean default false,
	comment text,
	last_login timestamp,
	locked timestamp default clock_timestamp(),
	locked_by integer
);

create table owner_group (
	id serial primary key,
	name text unique not null,
	comment text,
	locked timestamp default clock_timestamp(),
	locked_by integer
);

-- The groups that own a record: object_type is the record type code ("user", "network", ...).
create table ownership (
	group_id integer references owner_group (id) on delete cascade,
	object_type text not null,
	object_id integer not null,
	primary key (group_id, object_type, object_id)
);

create table privilege (
	name text primary key,
	display_name text
);

create table user_privilege (
	user_id integer references netdb_user (id) on delete cascade,
	privilege text references privilege (name),
	access text not null,
	primary key (user_id, privilege)
);

create table department (
	id serial primary key,
	name text unique not null,
	reg_id text
);

create table user_department (
	user_id integer references netdb_user (id) on delete cascade,
	department_id integer references department (id) on delete cascade,
	primary key (user_id, department_id)
);

create table location (
	id serial primary key,
	name text unique not null,
	site text,
	code text
);

-- Raises unless user_id is a known, active user: every change is made by one.
create function operating_user_or_die(user_id integer) returns integer language plpgsql as $$
begin
	if not exists (select 1 from netdb_user u where u.id = operating_user_or_die.user_id and u.active) then
		raise exception 'The operating user (%) is not an active NetDB user.', coalesce(operating_user_or_die.user_id::text, 'none');
	end if;
	return user_id;
end $$;

-- Raises unless the stored version of a record is the one the caller read.
create function current_or_die(stored timestamp, sent timestamp, what text) returns void language plpgsql as $$
begin
	if sent is null or stored is distinct from sent then
		raise exception '% has been changed by someone else: load it again.', what;
	end if;
end $$;

-- Raises unless the operating user may change a lockable record: nobody else holds its lock
-- (holder), and the version sent is the stored one.
create function writable_or_die(user_id integer, stored timestamp, sent timestamp, holder integer, what text) returns void language plpgsql as $$
begin
	perform operating_user_or_die(user_id);
	if holder is not null and holder <> user_id then
		raise exception '% is locked by %.', what, (select p.netid from person p where p.id = holder);
	end if;
	perform current_or_die(stored, sent, what);
end $$;

insert into person (netid, name, last_name, reg_id, directory_id, phone, email) values
	('alice', 'Alice', 'Anders', '10001', 'D1', '555-0101', 'alice@netdb.test'),
	('bob', 'Bob', 'Brown', '10002', 'D2', '555-0102', 'bob@netdb.test'),
	('mallory', 'Mallory', 'Mayer', '10003', 'D3', '555-0103', 'mallory@netdb.test');
insert into netdb_user (id, all_records, all_groups, comment)
	select id, netid = 'alice', netid = 'alice', 'seed user' from person;
insert into owner_group (name, comment) values ('netdb-admins', 'Administrators'), ('lab', 'Lab staff');
insert into ownership select g.id, 'user', p.id from owner_group g, person p
	where (g.name = 'netdb-admins' and p.netid = 'alice') or (g.name = 'lab' and p.netid in ('alice', 'bob'));
insert into privilege values ('location', 'Locations'), ('network', 'Networks'), ('node', 'Nodes'), ('user', 'Users'),
	('model', 'Models'), ('department', 'Departments'), ('group', 'Groups'), ('admin_team', 'Admin teams');
insert into user_privilege select p.id, v.privilege, 'modify' from person p,
	(values ('location'), ('model'), ('department'), ('group'), ('admin_team')) v (privilege) where p.netid = 'alice';
insert into department (name, reg_id) values ('Networking', 'R100');
insert into user_department select p.id, d.id from person p, department d where p.netid in ('alice', 'bob');
insert into location (name, site, code) values ('Main Office', 'Central', 'MO1');
