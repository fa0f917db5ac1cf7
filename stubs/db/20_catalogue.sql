-- Stand-in (stubs/, not part of the product): the catalogue packages "model", "os", "state",
-- "nodetype", "interfacetype", "dhcpoption", "dhcpservice", "default", "access", "organization"
-- and "log", over the tables below and those of 00_base.sql.

create table model (id serial primary key, make text not null, name text not null, type text, unique (make, name));
create table os (name text primary key, version text);
create table state (name text primary key, number integer not null, number2 integer, number3 integer, text2 text, text3 text);
-- The lookup lists: the database fills them, no call writes them.
create table node_type (name text primary key, flag boolean not null default false);
create table interface_type (name text primary key);
create table dhcp_option (id serial primary key, name text unique not null, client text, configured text);
-- The options set on a record (a network or an address space), by record type and id.
create table dhcp_setting (record_type text, record_id integer, option_id integer references dhcp_option (id) on delete cascade,
	value text, primary key (record_type, record_id, option_id));
create table dhcp_service (id serial primary key, name text unique not null);
create table netdb_default (name text primary key, value text);
create table consultant (department_id integer references department (id) on delete cascade,
	person_id integer references person (id) on delete cascade, is_primary boolean not null default false,
	primary key (department_id, person_id));
-- The action that the next log entries are made under, and the entries.
create table log_action (action text);
create table log_entry (id serial primary key, record_id integer not null, record_type text not null,
	operation integer, text text, action text, logged timestamp default clock_timestamp());
alter table privilege add column if not exists id serial unique;

insert into node_type values ('server', true), ('workstation', false), ('printer', false);
insert into interface_type values ('ethernet'), ('wireless');
insert into dhcp_option (name, client) values ('domain-name', 'all'), ('domain-name-servers', 'all'), ('routers', 'all'), ('ntp-servers', 'all'), ('tftp-server-name', 'boot');
insert into dhcp_service (name) values ('campus-dhcp'), ('lab-dhcp');
insert into netdb_default values ('DefaultLowRes', '10'), ('DefaultHighRes', '5');

-- Models; makes and model types are the values of their columns.

create function model.verify_or_die(id integer default null, make text default null, name text default null) returns integer language plpgsql as $$
declare
	found integer;
begin
	select m.id into found from model m where (verify_or_die.id is null or m.id = verify_or_die.id)
		and (verify_or_die.make is null or lower(m.make) = lower(verify_or_die.make))
		and (verify_or_die.name is null or lower(m.name) = lower(verify_or_die.name));
	if found is null or (verify_or_die.id is null and (verify_or_die.make is null or verify_or_die.name is null)) then
		raise exception 'Model ''%'' does not exist.', coalesce(verify_or_die.make || ' ' || verify_or_die.name, verify_or_die.id::text, '');
	end if;
	return found;
end $$;

-- The models (all, or those of one make), keyed by id.
create function model.list(make text default null) returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select m.id::text as id, m.name as model, m.make, m.type from model m
		where list.make is null or lower(m.make) = lower(list.make);
	return answer;
end $$;

create function model.insert(user_id integer, make text, name text, model_type text default null) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
	new_id integer;
begin
	perform operating_user_or_die(user_id);
	if coalesce(make, '') = '' or coalesce(name, '') = '' then
		raise exception 'A model needs a make and a name.';
	end if;
	if exists (select 1 from model m where lower(m.make) = lower(make) and lower(m.name) = lower(name)) then
		raise exception 'Model ''% %'' already exists.', make, name;
	end if;
	insert into model (make, name, type) values (make, name, model_type) returning model.id into new_id;
	open answer for select new_id::text as id;
	return answer;
end $$;

create function model.update(user_id integer, id integer, make text, name text, model_type text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	perform model.verify_or_die(id);
	if exists (select 1 from model m where lower(m.make) = lower(make) and lower(m.name) = lower(name) and m.id <> id) then
		raise exception 'Model ''% %'' already exists.', make, name;
	end if;
	update model m set make = make, name = name, type = model_type where m.id = id;
	return 1;
end $$;

-- The model id gives way to the model make/name: what used it uses that one, and it goes.
create function model.supplant(user_id integer, id integer, make text, name text) returns integer language plpgsql as $$
declare
	old_id integer := model.verify_or_die(supplant.id);
begin
	perform operating_user_or_die(supplant.user_id);
	if model.verify_or_die(null, supplant.make, supplant.name) = old_id then
		raise exception 'A model cannot supplant itself.';
	end if;
	delete from model m where m.id = old_id;
	return 1;
end $$;

create function model.delete(user_id integer, id integer) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	delete from model m where m.id = (select model.verify_or_die(id));
	return 1;
end $$;

-- Operating systems, one version each.

create function os.verify_or_die(name text) returns text language plpgsql as $$
declare
	found text;
begin
	select o.name into found from os o where o.name = verify_or_die.name;
	if found is null then
		raise exception 'Operating system ''%'' does not exist.', coalesce(verify_or_die.name, '');
	end if;
	return found;
end $$;

create function os.info(name text) returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select o.name, o.version from os o where o.name = os.verify_or_die(info.name);
	return answer;
end $$;

-- The operating systems (all, or those whose name matches the pattern), keyed by name.
create function os.list(name text default null) returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select o.name, o.version from os o where list.name is null or o.name ~* list.name;
	return answer;
end $$;

create function os.insert(user_id integer, name text, version text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	if exists (select 1 from os o where o.name = name) then
		raise exception 'Operating system ''%'' already exists.', name;
	end if;
	insert into os values (name, version);
	return 1;
end $$;

create function os.update(user_id integer, name text, version text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	update os o set version = version where o.name = os.verify_or_die(name);
	return 1;
end $$;

-- A new version supplants the stored one.
create function os.supplant(user_id integer, name text, version text) returns integer language plpgsql as $$
begin
	perform operating_user_or_die(supplant.user_id);
	if exists (select 1 from os o where o.name = os.verify_or_die(supplant.name) and o.version is not distinct from supplant.version) then
		raise exception 'Operating system ''%'' is already at version %.', supplant.name, supplant.version;
	end if;
	update os o set version = supplant.version where o.name = supplant.name;
	return 1;
end $$;

create function os.delete(user_id integer, name text) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	delete from os o where o.name = (select os.verify_or_die(name));
	return 1;
end $$;

-- States. The list's dc flag is accepted as sent; nothing says what it selects.

create function state.verify_or_die(name text) returns text language plpgsql as $$
declare
	found text;
begin
	select s.name into found from state s where s.name = verify_or_die.name;
	if found is null then
		raise exception 'State ''%'' does not exist.', coalesce(verify_or_die.name, '');
	end if;
	return found;
end $$;

create function state.list(name text default null, dc integer default null) returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select s.name, s.number, s.number2, s.number3, s.text2, s.text3 from state s
		where list.name is null or s.name = list.name;
	return answer;
end $$;

create function state.insert(user_id integer, name text, number integer, number2 integer default null, number3 integer default null,
		text2 text default null, text3 text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	if exists (select 1 from state s where s.name = name) then
		raise exception 'State ''%'' already exists.', name;
	end if;
	insert into state values (name, number, number2, number3, text2, text3);
	return 1;
end $$;

create function state.update(user_id integer, name text, new_name text, number integer, number2 integer default null, number3 integer default null,
		text2 text default null, text3 text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	perform state.verify_or_die(name);
	if new_name <> name and exists (select 1 from state s where s.name = new_name) then
		raise exception 'State ''%'' already exists.', new_name;
	end if;
	update state s set name = new_name, number = number, number2 = number2, number3 = number3, text2 = text2, text3 = text3
		where s.name = name;
	return 1;
end $$;

create function state.delete(user_id integer, name text) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	delete from state s where s.name = (select state.verify_or_die(name));
	return 1;
end $$;

-- Node and interface types.

create function nodetype.list(flag integer default null) returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select t.name, t.name from node_type t where list.flag is null or t.flag = (list.flag = 1);
	return answer;
end $$;

create function nodetype.verify_or_die(name text) returns text language plpgsql as $$
declare
	found text;
begin
	select t.name into found from node_type t where lower(t.name) = lower(verify_or_die.name);
	if found is null then
		raise exception 'Node type ''%'' does not exist.', coalesce(verify_or_die.name, '');
	end if;
	return found;
end $$;

create function interfacetype.verify_or_die(name text) returns text language plpgsql as $$
declare
	found text;
begin
	select t.name into found from interface_type t where lower(t.name) = lower(verify_or_die.name);
	if found is null then
		raise exception 'Interface type ''%'' does not exist.', coalesce(verify_or_die.name, '');
	end if;
	return found;
end $$;

-- DHCP options, and the options set on networks and address spaces.

create function dhcpoption.verify_or_die(id integer default null, name text default null) returns integer language plpgsql as $$
declare
	found integer;
begin
	select o.id into found from dhcp_option o where (verify_or_die.id is null or o.id = verify_or_die.id)
		and (verify_or_die.name is null or o.name = verify_or_die.name);
	if found is null or (verify_or_die.id is null and verify_or_die.name is null) then
		raise exception 'DHCP option ''%'' does not exist.', coalesce(verify_or_die.name, verify_or_die.id::text, '');
	end if;
	return found;
end $$;

create function dhcpoption.list() returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select o.name, o.id, o.client, o.configured from dhcp_option o;
	return answer;
end $$;

-- Sets the option on the record: adds it, or gives it the new value when it is set already.
create function dhcpoption.add(user_id integer, lock_time timestamp, record_id integer, record_type text,
		option_id integer default null, option_name text default null, value text default null) returns integer language plpgsql as $$
declare
	opt integer := dhcpoption.verify_or_die(add.option_id, add.option_name);
begin
	perform operating_user_or_die(add.user_id);
	insert into dhcp_setting values (add.record_type, add.record_id, opt, add.value)
		on conflict on constraint dhcp_setting_pkey do update set value = excluded.value;
	return 1;
end $$;

create function dhcpoption.remove(user_id integer, lock_time timestamp, record_id integer, record_type text,
		option_id integer default null, option_name text default null) returns integer language plpgsql as $$
declare
	opt integer := dhcpoption.verify_or_die(remove.option_id, remove.option_name);
begin
	perform operating_user_or_die(remove.user_id);
	delete from dhcp_setting s where s.record_type = remove.record_type and s.record_id = remove.record_id and s.option_id = opt;
	if not found then
		raise exception 'DHCP option ''%'' is not set on this %.', coalesce(remove.option_name, opt::text), remove.record_type;
	end if;
	return 1;
end $$;

create function dhcpservice.list() returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select s.name, s.id from dhcp_service s;
	return answer;
end $$;

-- The site defaults, by name.

create function "default".list() returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select d.name, d.value from netdb_default d;
	return answer;
end $$;

create function "default".get_int(name text) returns integer language plpgsql as $$
declare
	found text;
begin
	select d.value into found from netdb_default d where d.name = get_int.name;
	if found is null then
		raise exception 'Default ''%'' does not exist.', coalesce(get_int.name, '');
	end if;
	return found::integer;
end $$;

-- Privileges and the access of the stored users.

create function access.verify_or_die(id integer default null, name text default null) returns integer language plpgsql as $$
declare
	found integer;
begin
	select p.id into found from privilege p where (verify_or_die.id is null or p.id = verify_or_die.id)
		and (verify_or_die.name is null or p.name = verify_or_die.name);
	if found is null or (verify_or_die.id is null and verify_or_die.name is null) then
		raise exception 'Privilege ''%'' does not exist.', coalesce(verify_or_die.name, verify_or_die.id::text, '');
	end if;
	return found;
end $$;

create function access.handle(id integer) returns text language sql as $$
	select p.name from privilege p where p.id = access.verify_or_die(handle.id)
$$;

create function access.list() returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select p.name, p.display_name from privilege p;
	return answer;
end $$;

-- 1 when the active user holds the privilege (to modify, when write is 1) and, for one record,
-- may reach all records or is in a group that owns it; else 0.
create function access.check_access(person_id integer, name text, record_id integer default null, write integer default null)
		returns integer language plpgsql as $$
begin
	perform access.verify_or_die(null, check_access.name);
	return count(*)::integer from netdb_user u join user_privilege up on up.user_id = u.id
		where u.id = check_access.person_id and u.active and up.privilege = check_access.name
		and (coalesce(check_access.write, 0) = 0 or up.access = 'modify')
		and (check_access.record_id is null or u.all_records or exists (select 1 from ownership r join ownership m on m.group_id = r.group_id
			where r.object_type = check_access.name and r.object_id = check_access.record_id and m.object_type = 'user' and m.object_id = u.id));
end $$;

-- Departments and their consultants.

create function organization.verify_or_die(id integer default null, name text default null) returns integer language plpgsql as $$
declare
	found integer;
begin
	select d.id into found from department d where (verify_or_die.id is null or d.id = verify_or_die.id)
		and (verify_or_die.name is null or d.name = verify_or_die.name);
	if found is null or (verify_or_die.id is null and verify_or_die.name is null) then
		raise exception 'Department ''%'' does not exist.', coalesce(verify_or_die.name, verify_or_die.id::text, '');
	end if;
	return found;
end $$;

create function organization.handle(id integer) returns text language sql as $$
	select d.name from department d where d.id = organization.verify_or_die(handle.id)
$$;

create function organization.info(id integer) returns refcursor language plpgsql as $$
declare
	consultants refcursor;
	answer refcursor;
begin
	open consultants for select p.netid, p.id::text as id, p.name, p.last_name, p.reg_id, p.directory_id, p.phone, p.email,
			p.active, c.is_primary as "primary?"
		from consultant c join person p on p.id = c.person_id where c.department_id = info.id;
	open answer for select d.name, d.id::text as id, d.reg_id as "RegID", consultants as consultants
		from department d where d.id = organization.verify_or_die(info.id);
	return answer;
end $$;

-- The departments (all, or those whose name matches the pattern).
create function organization.list(regex text default null) returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select d.name, d.id::text as id, d.reg_id as "RegID" from department d
		where list.regex is null or d.name ~* list.regex;
	return answer;
end $$;

create function organization.insert(user_id integer, name text, reg_id text default null) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
	new_id integer;
begin
	perform operating_user_or_die(user_id);
	if exists (select 1 from department d where d.name = name) then
		raise exception 'Department ''%'' already exists.', name;
	end if;
	insert into department (name, reg_id) values (name, reg_id) returning department.id into new_id;
	open answer for select new_id::text as id;
	return answer;
end $$;

create function organization.update(user_id integer, id integer, name text, reg_id text default null) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
begin
	perform operating_user_or_die(user_id);
	perform organization.verify_or_die(id);
	if exists (select 1 from department d where d.name = name and d.id <> id) then
		raise exception 'Department ''%'' already exists.', name;
	end if;
	update department d set name = name, reg_id = reg_id where d.id = id;
	open answer for select id::text as id;
	return answer;
end $$;

-- The department id gives way to new_id: its users and consultants move over, and it goes.
create function organization.supplant(user_id integer, id integer, new_id integer) returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	perform operating_user_or_die(supplant.user_id);
	if organization.verify_or_die(supplant.id) = organization.verify_or_die(supplant.new_id) then
		raise exception 'A department cannot supplant itself.';
	end if;
	insert into user_department select ud.user_id, supplant.new_id from user_department ud where ud.department_id = supplant.id on conflict do nothing;
	insert into consultant select supplant.new_id, c.person_id, c.is_primary from consultant c where c.department_id = supplant.id on conflict do nothing;
	delete from department d where d.id = supplant.id;
	open answer for select supplant.new_id::text as id;
	return answer;
end $$;

create function organization.delete(user_id integer, id integer) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	delete from department d where d.id = (select organization.verify_or_die(id));
	return 1;
end $$;

-- action: insert, update or delete the person consultant_id as a consultant of the department.
create function organization.consultant(action text, user_id integer, consultant_id integer, department_id integer default null,
		department text default null, is_primary integer default null) returns integer language plpgsql as $$
declare
	dept integer := organization.verify_or_die(consultant.department_id, consultant.department);
	who integer := person.verify_or_die(consultant.consultant_id);
	known boolean := exists (select 1 from consultant c where c.department_id = dept and c.person_id = who);
begin
	perform operating_user_or_die(consultant.user_id);
	if consultant.action = 'insert' and not known then
		insert into consultant values (dept, who, coalesce(consultant.is_primary, 0) = 1);
	elsif consultant.action = 'update' and known then
		update consultant c set is_primary = coalesce(consultant.is_primary, 0) = 1 where c.department_id = dept and c.person_id = who;
	elsif consultant.action = 'delete' and known then
		delete from consultant c where c.department_id = dept and c.person_id = who;
	elsif consultant.action in ('insert', 'update', 'delete') then
		raise exception 'Person % is % a consultant of the department.', who, case when known then 'already' else 'not' end;
	else
		raise exception 'Unknown consultant action ''%''.', consultant.action;
	end if;
	return 1;
end $$;

-- The change log.

create function log.set_action(action text) returns integer language plpgsql as $$
begin
	delete from log_action;
	insert into log_action values (set_action.action);
	return 1;
end $$;

create function log.get_action() returns text language sql as $$
	select a.action from log_action a
$$;

create function log.insert(record_id integer, record_type text, operation integer, text text) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	if record_id is null or coalesce(record_type, '') = '' then
		raise exception 'A log entry needs the id and the type of its record.';
	end if;
	insert into log_entry (record_id, record_type, operation, text, action)
		values (record_id, record_type, operation, text, (select a.action from log_action a));
	return 1;
end $$;
