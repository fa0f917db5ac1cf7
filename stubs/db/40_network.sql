-- Stand-in (stubs/, not part of the product): the routines of the database packages network,
-- ipaddressspace, domain, name, mxrecord, ipaddress, node, interface and the simple searches of
-- ss over networks, domains and nodes. Addresses and prefixes arrive as the Java side's text
-- and are kept as inet / cidr. A lockable record (network, domain, node) takes a new version
-- ("locked") when it is inserted, locked or unlocked; a write must send that version and fails
-- while another user holds the lock.

create table network (id serial primary key, vlan integer, comment text, dhcp_service_id integer,
	locked timestamp default clock_timestamp(), locked_by integer);
create table network_location (network_id integer references network (id) on delete cascade,
	location_id integer references location (id) on delete cascade, primary key (network_id, location_id));
create table address_space (id serial primary key, network_id integer not null references network (id) on delete cascade,
	prefix cidr unique not null, comment text, low_res integer, high_res integer);
create table dns_domain (id serial primary key, name text unique not null, limited boolean, delegated boolean,
	comment text, locked timestamp default clock_timestamp(), locked_by integer);
-- A DNS name by full name and type; record_type and owner_id (or ip) once a record accepted it.
create table dns_name (id serial primary key, name text not null, dns_type text not null,
	reserved timestamp default clock_timestamp(), reserved_by integer, record_type text, owner_id integer, ip text,
	unique (name, dns_type));
create table mx_record (postmaster_id integer references dns_name (id) on delete cascade, mx_host text,
	preference integer, comment text, primary key (postmaster_id, mx_host));
create table ip_address (id serial primary key, address inet unique not null, reserved timestamp default clock_timestamp(),
	reserved_by integer, active boolean default true, ptr_pref integer, owner_type text, owner_id integer);
-- A node's OS (and its version), type and state are catalogue names (20_catalogue.sql); no call writes a state.
create table node (id serial primary key, name text unique not null, mac_address text, platform text, architecture text,
	os text, os_version text, type text, state text references state (name), ip_address text,
	locked timestamp default clock_timestamp(), locked_by integer);
create table node_interface (id serial primary key, node_id integer references node (id) on delete cascade,
	mac_address text unique not null);
create table node_user (node_id integer references node (id) on delete cascade,
	person_id integer references person (id) on delete cascade, primary key (node_id, person_id));
create table node_admin (node_id integer references node (id) on delete cascade,
	team_id integer references admin_team (id) on delete cascade, primary key (node_id, team_id));

insert into privilege values ('domain', 'Domains') on conflict do nothing;
insert into user_privilege select p.id, v.privilege, 'modify' from person p, (values ('network'), ('node'), ('domain')) v (privilege)
	where p.netid = 'alice' on conflict do nothing;

-- A cursor over query, run with the one argument $1.
create function net_cursor(query text, arg integer) returns refcursor language plpgsql as $$
declare
	c refcursor;
begin
	open c for execute query using arg;
	return c;
end $$;

-- The groups owning a record, name -> name.
create function owners_cursor(object_type text, object_id integer) returns refcursor language sql as $$
	select net_cursor(format('select g.name, g.name from owner_group g join ownership o on o.group_id = g.id
		where o.object_type = %L and o.object_id = $1', object_type), object_id)
$$;

-- The DHCP settings of a record (20_catalogue.sql), option name -> row of "name" and "value".
create function dhcp_cursor(object_type text, object_id integer) returns refcursor language sql as $$
	select net_cursor(format('select o.name, o.name, s.value from dhcp_setting s join dhcp_option o on o.id = s.option_id
		where s.record_type = %L and s.record_id = $1', object_type), object_id)
$$;

-- True when the person may see everything, or belongs to a group owning the record.
create function may_see(person integer, object_type text, object_id integer) returns boolean language sql as $$
	select exists (select 1 from netdb_user u where u.id = person and u.all_records)
		or exists (select 1 from ownership o join ownership m on m.group_id = o.group_id and m.object_type = 'user'
			and m.object_id = person where o.object_type = may_see.object_type and o.object_id = may_see.object_id)
$$;


------------------------------------------------------------------------------------------------
-- network

create function network.verify_or_die(id integer default null, name text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
declare
	found integer;
begin
	select n.id into found from network n where (id is null or n.id = id) and (name is null
		or exists (select 1 from dns_name d where d.record_type = 'network' and d.owner_id = n.id and d.name = name));
	if found is null or (id is null and name is null) then
		raise exception 'Network ''%'' does not exist.', coalesce(name, id::text, '');
	end if;
	return found;
end $$;

create function network.handle(id integer) returns text language sql as $$
	select coalesce(min(d.name), handle.id::text) from dns_name d
		where d.record_type = 'network' and d.owner_id = network.verify_or_die(handle.id)
$$;

create function network.locked_or_die(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
#variable_conflict use_variable
declare
	n network;
begin
	select * into n from network x where x.id = network.verify_or_die(id);
	perform writable_or_die(user_id, n.locked, lock_time, n.locked_by, format('Network ''%s''', network.handle(id)));
	return id;
end $$;

create function network.info(id integer) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
begin
	open answer for select n.id::text as id, n.vlan::text as vlan, n.comment, n.locked, l.netid as locked_by,
			n.locked_by as locked_by_id,
			net_cursor('select d.name as full_name, split_part(d.name, ''.'', 1) as name, substr(d.name, strpos(d.name, ''.'') + 1)
				as domain, d.dns_type as type from dns_name d where d.record_type = ''network'' and d.owner_id = $1', n.id) as names,
			owners_cursor('network', n.id) as groups,
			net_cursor('select l.name, l.name as location, l.site, l.code, l.id as location_id from location l
				join network_location x on x.location_id = l.id where x.network_id = $1', n.id) as locations,
			dhcp_cursor('network', n.id) as dhcp_options, ipaddressspace.rows(net => n.id) as address_spaces,
			(select s.name from dhcp_service s where s.id = n.dhcp_service_id) as dhcp_service
		from network n left join person l on l.id = n.locked_by where n.id = network.verify_or_die(id);
	return answer;
end $$;

-- The networks the user may see, name -> name.
create function network.list(user_id integer default null) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
begin
	open answer for select min(d.name), min(d.name) from dns_name d
		where d.record_type = 'network' and (user_id is null or may_see(user_id, 'network', d.owner_id)) group by d.owner_id;
	return answer;
end $$;

create function network.insert(user_id integer, dhcp_service_id integer default null, vlan integer default null,
		comment text default null) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
	new_id integer;
begin
	perform operating_user_or_die(user_id);
	if exists (select 1 from network n where n.vlan = vlan) then
		raise exception 'VLAN % is already in use.', vlan;
	end if;
	insert into network (vlan, comment, dhcp_service_id, locked_by) values (vlan, comment, dhcp_service_id, user_id)
		returning network.id into new_id;
	open answer for select n.id::text as id, n.locked from network n where n.id = new_id;
	return answer;
end $$;

create function network.update(user_id integer, lock_time timestamp, id integer, dhcp_service_id integer default null,
		vlan integer default null, comment text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform network.locked_or_die(user_id, lock_time, id);
	if exists (select 1 from network n where n.vlan = vlan and n.id <> id) then
		raise exception 'VLAN % is already in use.', vlan;
	end if;
	update network n set vlan = vlan, comment = comment, dhcp_service_id = dhcp_service_id where n.id = id;
	return 1;
end $$;

create function network.delete(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform network.locked_or_die(user_id, lock_time, id);
	delete from ip_address i using address_space a where i.owner_type = 'address_space' and i.owner_id = a.id and a.network_id = id;
	delete from dns_name d where d.record_type = 'network' and d.owner_id = id;
	delete from ownership o where o.object_type = 'network' and o.object_id = id;
	delete from network n where n.id = id;
	return 1;
end $$;

create function network.lock_record(user_id integer, id integer) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
begin
	perform network.locked_or_die(user_id, (select n.locked from network n where n.id = network.verify_or_die(id)), id);
	update network n set locked = clock_timestamp(), locked_by = user_id where n.id = id;
	open answer for select n.locked from network n where n.id = id;
	return answer;
end $$;

create function network.unlock_record(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform network.locked_or_die(user_id, lock_time, id);
	update network n set locked = clock_timestamp(), locked_by = null where n.id = id;
	return 1;
end $$;

create function network.location(action text, user_id integer, lock_time timestamp, id integer, location_id integer)
		returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform network.locked_or_die(user_id, lock_time, id);
	if action = 'add' then
		insert into network_location values (id, location.verify_or_die(location_id));
	else
		delete from network_location x where x.network_id = id and x.location_id = location_id;
	end if;
	return 1;
end $$;

create function network.verify_and_log(user_id integer, id integer) returns integer language sql as $$
	select network.verify_or_die(verify_and_log.id)
$$;

-- The lowest VLAN from vlan on that no network uses.
create function network.next_available_vlan(vlan integer default 0) returns integer language sql as $$
	select min(v) from generate_series(greatest(vlan, 1), 4094) v where not exists (select 1 from network n where n.vlan = v)
$$;

------------------------------------------------------------------------------------------------
-- ipaddressspace

-- Address-space rows (one space, a network's, or those a person may see), keyed by prefix.
create function ipaddressspace.rows(space integer default null, net integer default null, person integer default null,
		everything boolean default false) returns refcursor language plpgsql as $$
declare
	c refcursor;
begin
	open c for select a.prefix::text as key, a.id, a.prefix::text as prefix, a.comment, a.low_res::numeric as low_res,
			a.high_res::numeric as high_res, owners_cursor('address_space', a.id) as groups,
			dhcp_cursor('address_space', a.id) as dhcp_options,
			net_cursor('select host(i.address), i.active from ip_address i where i.owner_type = ''address_space''
				and i.owner_id = $1', a.id) as dhcp_addresses
		from address_space a where everything or a.id = space or a.network_id = net
			or may_see(person, 'network', a.network_id) or may_see(person, 'address_space', a.id);
	return c;
end $$;

create function ipaddressspace.verify_or_die(id integer default null, prefix text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
declare
	found integer;
begin
	select a.id into found from address_space a where (id is null or a.id = id) and (prefix is null or a.prefix = prefix::cidr);
	if found is null or (id is null and prefix is null) then
		raise exception 'Address space ''%'' does not exist.', coalesce(prefix, id::text, '');
	end if;
	return found;
end $$;

create function ipaddressspace.handle(id integer, suppress_readonly integer default null) returns text language sql as $$
	select a.prefix::text from address_space a where a.id = ipaddressspace.verify_or_die(handle.id)
$$;

create function ipaddressspace.get_parent_id(id integer) returns integer language sql as $$
	select a.network_id from address_space a where a.id = ipaddressspace.verify_or_die(get_parent_id.id)
$$;

create function ipaddressspace.info(id integer) returns refcursor language sql as $$
	select ipaddressspace.rows(space => ipaddressspace.verify_or_die(info.id))
$$;

create function ipaddressspace.list(person_id integer default null) returns refcursor language sql as $$
	select ipaddressspace.rows(person => person_id, everything => person_id is null)
$$;

-- The most specific address space holding the address.
create function ipaddressspace.containing(address text) returns integer language plpgsql as $$
declare
	found integer;
begin
	select a.id into found from address_space a where a.prefix >>= address::inet order by masklen(a.prefix) desc limit 1;
	if found is null then
		raise exception 'No address space contains ''%''.', address;
	end if;
	return found;
end $$;

-- Raises if prefix overlaps a stored address space other than the one with id except_id.
create function ipaddressspace.free_or_die(prefix text, except_id integer) returns void language plpgsql as $$
#variable_conflict use_variable
declare
	other text;
begin
	select a.prefix::text into other from address_space a where a.prefix && prefix::cidr and a.id is distinct from except_id;
	if other is not null then
		raise exception 'Address space ''%'' overlaps ''%''.', prefix, other;
	end if;
end $$;

create function ipaddressspace.insert(user_id integer, lock_time timestamp, prefix text, network_id integer,
		comment text default null, low_res integer default null, high_res integer default null) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
	new_id integer;
begin
	perform network.locked_or_die(user_id, lock_time, network_id);
	perform ipaddressspace.free_or_die(prefix, null);
	insert into address_space (network_id, prefix, comment, low_res, high_res) values (network_id, prefix::cidr, comment, low_res, high_res)
		returning address_space.id into new_id;
	open answer for select new_id::text as id;
	return answer;
end $$;

create function ipaddressspace.update(user_id integer, lock_time timestamp, id integer, prefix text, network_id integer,
		network_timestamp timestamp default null, comment text default null, low_res integer default null,
		high_res integer default null) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
begin
	perform network.locked_or_die(user_id, lock_time, ipaddressspace.get_parent_id(id));
	perform network.locked_or_die(user_id, network_timestamp, network_id);
	perform ipaddressspace.free_or_die(prefix, id);
	update address_space a set prefix = prefix::cidr, network_id = network_id, comment = comment, low_res = low_res,
		high_res = high_res where a.id = id;
	open answer for select id::text as id;
	return answer;
end $$;

create function ipaddressspace.delete(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform network.locked_or_die(user_id, lock_time, ipaddressspace.get_parent_id(id));
	delete from ip_address i where i.owner_type = 'address_space' and i.owner_id = id;
	delete from ownership o where o.object_type = 'address_space' and o.object_id = id;
	delete from address_space a where a.id = id;
	return 1;
end $$;

-- Moves the address space to the network; both networks' versions must be the ones sent.
create function ipaddressspace.move(user_id integer, lock_time timestamp, id integer default null, prefix text default null,
		network_id integer default null, network text default null, network_timestamp timestamp default null)
		returns integer language plpgsql as $$
#variable_conflict use_variable
declare
	space integer := ipaddressspace.verify_or_die(id, prefix);
	target integer := network.verify_or_die(network_id, network);
begin
	perform network.locked_or_die(user_id, lock_time, ipaddressspace.get_parent_id(space));
	perform network.locked_or_die(user_id, network_timestamp, target);
	update address_space a set network_id = target where a.id = space;
	return 1;
end $$;

-- A piece of a split must lie inside a stored address space.
create function ipaddressspace.validate_split(prefix text) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	if not exists (select 1 from address_space a where a.prefix >>= prefix::cidr) then
		raise exception 'Address space ''%'' lies outside every stored address space.', prefix;
	end if;
	return 1;
end $$;

-- A joined prefix must take in address spaces of the one network only.
create function ipaddressspace.validate_join(prefix text, network_id integer default null, network text default null)
		returns integer language plpgsql as $$
#variable_conflict use_variable
declare
	target integer := network.verify_or_die(network_id, network);
	other text;
begin
	select a.prefix::text into other from address_space a where a.prefix && prefix::cidr and a.network_id <> target;
	if other is not null then
		raise exception 'Address space ''%'' cannot be joined: ''%'' belongs to another network.', prefix, other;
	end if;
	return 1;
end $$;

------------------------------------------------------------------------------------------------
-- domain

create function domain.verify_or_die(id integer default null, name text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
declare
	found integer;
begin
	select d.id into found from dns_domain d where (id is null or d.id = id) and (name is null or d.name = name);
	if found is null or (id is null and name is null) then
		raise exception 'Domain ''%'' does not exist.', coalesce(name, id::text, '');
	end if;
	return found;
end $$;

create function domain.handle(id integer) returns text language sql as $$
	select d.name from dns_domain d where d.id = domain.verify_or_die(handle.id)
$$;

create function domain.locked_or_die(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
#variable_conflict use_variable
declare
	d dns_domain;
begin
	select * into d from dns_domain x where x.id = domain.verify_or_die(id);
	perform writable_or_die(user_id, d.locked, lock_time, d.locked_by, format('Domain ''%s''', d.name));
	return id;
end $$;

create function domain.info(id integer) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
begin
	open answer for select d.id::text as id, d.name, d.comment, d.delegated as "delegated?", d.limited as "limited?",
			d.locked, l.netid as locked_by, d.locked_by as locked_by_id, owners_cursor('domain', d.id) as groups,
			owners_cursor('domain_assign', d.id) as assign, owners_cursor('domain_use', d.id) as "useAsName"
		from dns_domain d left join person l on l.id = d.locked_by where d.id = domain.verify_or_die(id);
	return answer;
end $$;

-- The domains the person may see (all without a person), name -> id.
create function domain.list(person_id integer default null) returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select d.name, d.id::text from dns_domain d where person_id is null or may_see(person_id, 'domain', d.id);
	return answer;
end $$;

create function domain.insert(user_id integer, name text, limited integer default null, delegated integer default null,
		comment text default null) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
	new_id integer;
begin
	perform operating_user_or_die(user_id);
	if exists (select 1 from dns_domain d where d.name = name) then
		raise exception 'Domain ''%'' already exists.', name;
	end if;
	insert into dns_domain (name, limited, delegated, comment, locked_by) values (name, limited = 1, delegated = 1, comment, user_id)
		returning dns_domain.id into new_id;
	open answer for select d.id::text as id, d.locked from dns_domain d where d.id = new_id;
	return answer;
end $$;

create function domain.update(user_id integer, lock_time timestamp, id integer, name text, limited integer default null,
		delegated integer default null, comment text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform domain.locked_or_die(user_id, lock_time, id);
	update dns_domain d set name = name, limited = limited = 1, delegated = delegated = 1, comment = comment where d.id = id;
	return 1;
end $$;

create function domain.delete(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform domain.locked_or_die(user_id, lock_time, id);
	delete from dns_name n where n.record_type = 'domain' and n.owner_id = id;
	delete from ownership o where o.object_type like 'domain%' and o.object_id = id;
	delete from dns_domain d where d.id = id;
	return 1;
end $$;

create function domain.lock_record(user_id integer, id integer) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
begin
	perform domain.locked_or_die(user_id, (select d.locked from dns_domain d where d.id = domain.verify_or_die(id)), id);
	update dns_domain d set locked = clock_timestamp(), locked_by = user_id where d.id = id;
	open answer for select d.locked from dns_domain d where d.id = id;
	return answer;
end $$;

create function domain.unlock_record(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform domain.locked_or_die(user_id, lock_time, id);
	update dns_domain d set locked = clock_timestamp(), locked_by = null where d.id = id;
	return 1;
end $$;

-- 1 when the person is in a group that may create names in the domain (usable) or use it as
-- a name (usable as a name), as domain commit stores them; else 0.
create function domain.can_use(person_id integer, id integer) returns integer language sql as $$
	select owner.check_access(can_use.person_id, domain.verify_or_die(can_use.id), 'domain_assign')
$$;

create function domain.can_use_as_name(person_id integer, id integer) returns integer language sql as $$
	select owner.check_access(can_use_as_name.person_id, domain.verify_or_die(can_use_as_name.id), 'domain_use')
$$;

create function domain.verify_and_log(user_id integer, id integer) returns integer language sql as $$
	select domain.verify_or_die(verify_and_log.id)
$$;

------------------------------------------------------------------------------------------------
-- name

create function name.verify_or_die(id integer default null, name text default null, dns_type text default null,
		null_name_id integer default null) returns integer language plpgsql as $$
#variable_conflict use_variable
declare
	found integer;
begin
	select d.id into found from dns_name d where (id is null or d.id = id) and (name is null or d.name = name)
		and (dns_type is null or d.dns_type like dns_type) order by d.id limit 1;
	if found is null or (id is null and name is null) then
		raise exception 'Name ''%'' does not exist.', coalesce(name, id::text, '');
	end if;
	return found;
end $$;

-- Reserves name.domain for the user; an SOA name (a domain's own) needs no stored parent.
create function name.reserve(user_id integer, name text, domain text, dns_type text default 'A') returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
	full_name text := name || '.' || domain;
begin
	perform operating_user_or_die(user_id);
	if dns_type <> 'SOA' then
		perform domain.verify_or_die(null, domain);
	end if;
	if exists (select 1 from dns_name d where d.name = full_name) then
		raise exception 'Name ''%'' is already in use.', full_name;
	end if;
	insert into dns_name (name, dns_type, reserved_by) values (full_name, dns_type, user_id);
	open answer for select d.id::text as id, d.reserved from dns_name d where d.name = full_name;
	return answer;
end $$;

-- Drops a reservation that no record has accepted.
create function name.cancel(user_id integer, id integer default null, name text default null, dns_type text default null)
		returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	delete from dns_name d where d.id = (select name.verify_or_die(id, name, dns_type)) and d.record_type is null;
	if not found then
		raise exception 'Name ''%'' is not a reservation.', coalesce(name, id::text);
	end if;
	return 1;
end $$;

-- Gives the name (reserved, or new) to the record owner_id of record_type, or to the address ip.
create function name.accept(user_id integer, id integer default null, name text default null, record_type text default null,
		owner_id integer default null, ip text default null, lock_time timestamp default null, root_id integer default null)
		returns integer language plpgsql as $$
#variable_conflict use_variable
declare
	d dns_name;
begin
	perform operating_user_or_die(user_id);
	select * into d from dns_name x where x.id = id or x.name = name order by x.id limit 1;
	if d.id is null then
		insert into dns_name (name, dns_type, reserved_by, record_type, owner_id, ip) values (name, 'A', user_id, record_type, owner_id, ip);
	elsif d.record_type is not null and (d.record_type, d.owner_id, d.ip) is distinct from (record_type, owner_id, ip) then
		raise exception 'Name ''%'' is already in use.', d.name;
	else
		update dns_name x set record_type = record_type, owner_id = owner_id, ip = ip where x.id = d.id;
	end if;
	return 1;
end $$;

create function name.delete(user_id integer, lock_time timestamp, id integer default null, name text default null,
		dns_type text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	delete from dns_name d where d.id = (select name.verify_or_die(id, name, dns_type));
	return 1;
end $$;

create function name.fullname(id integer) returns text language sql as $$
	select d.name from dns_name d where d.id = name.verify_or_die(fullname.id)
$$;

create function name.related_node(id integer) returns integer language sql as $$
	select d.owner_id from dns_name d where d.id = related_node.id and d.record_type = 'node'
$$;

create function name.related_network(id integer) returns integer language sql as $$
	select d.owner_id from dns_name d where d.id = related_network.id and d.record_type = 'network'
$$;

-- Renames the first label of a domain's name.
create function name.update_domain_name(user_id integer, lock_time timestamp, id integer, name text) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	update dns_name d set name = name || substr(d.name, strpos(d.name, '.')) where d.id = name.verify_or_die(id);
	return 1;
end $$;

------------------------------------------------------------------------------------------------
-- mxrecord: the postmaster is a stored name (by id or full name); the mail host is a name (by
-- mx_id) or mx_name, in mx_domain or the domain mx_domain_id.

create function mxrecord.find(postmaster_id integer, postmaster text, mx_id integer, mx_name text, mx_domain text,
		mx_domain_id integer, out owner integer, out host text) language sql as $$
	select name.verify_or_die(postmaster_id, postmaster), coalesce((select d.name from dns_name d where d.id = mx_id),
		mx_name || coalesce('.' || coalesce(mx_domain, case when mx_domain_id is not null then domain.handle(mx_domain_id) end), ''))
$$;

create function mxrecord.insert(user_id integer, lock_time timestamp default null, postmaster_id integer default null,
		postmaster text default null, mx_id integer default null, mx_name text default null, mx_domain text default null,
		mx_domain_id integer default null, comment text default null, preference integer default null)
		returns integer language plpgsql as $$
#variable_conflict use_variable
declare
	mx record := mxrecord.find(postmaster_id, postmaster, mx_id, mx_name, mx_domain, mx_domain_id);
begin
	perform operating_user_or_die(user_id);
	if exists (select 1 from mx_record m where m.postmaster_id = mx.owner and m.mx_host = mx.host) then
		raise exception 'MX record % -> % already exists.', name.fullname(mx.owner), mx.host;
	end if;
	insert into mx_record values (mx.owner, mx.host, preference, comment);
	return 1;
end $$;

create function mxrecord.update(user_id integer, lock_time timestamp default null, postmaster_id integer default null,
		postmaster text default null, mx_id integer default null, mx_name text default null, mx_domain text default null,
		mx_domain_id integer default null, comment text default null, preference integer default null)
		returns integer language plpgsql as $$
#variable_conflict use_variable
declare
	mx record := mxrecord.find(postmaster_id, postmaster, mx_id, mx_name, mx_domain, mx_domain_id);
begin
	perform operating_user_or_die(user_id);
	update mx_record m set preference = preference, comment = coalesce(comment, m.comment)
		where m.postmaster_id = mx.owner and m.mx_host = mx.host;
	if not found then
		raise exception 'MX record % -> % does not exist.', name.fullname(mx.owner), mx.host;
	end if;
	return 1;
end $$;

create function mxrecord.delete(user_id integer, lock_time timestamp default null, postmaster_id integer default null,
		postmaster text default null, mx_id integer default null, mx_name text default null, mx_domain text default null,
		mx_domain_id integer default null, comment text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
declare
	mx record := mxrecord.find(postmaster_id, postmaster, mx_id, mx_name, mx_domain, mx_domain_id);
begin
	perform operating_user_or_die(user_id);
	delete from mx_record m where m.postmaster_id = mx.owner and m.mx_host = mx.host;
	if not found then
		raise exception 'MX record % -> % does not exist.', name.fullname(mx.owner), mx.host;
	end if;
	return 1;
end $$;

------------------------------------------------------------------------------------------------
-- ipaddress

create function ipaddress.verify_or_die(id integer default null, address text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
declare
	found integer;
begin
	select i.id into found from ip_address i where (id is null or i.id = id) and (address is null or i.address = address::inet);
	if found is null or (id is null and address is null) then
		raise exception 'IP address ''%'' does not exist.', coalesce(address, id::text, '');
	end if;
	return found;
end $$;

create function ipaddress.handle(id integer, upcase_hexes integer default null) returns text language sql as $$
	select host(i.address) from ip_address i where i.id = ipaddress.verify_or_die(handle.id)
$$;

-- Reserves count addresses from address on, each inside a stored address space and free (or,
-- with already_reserved, reserved by this user); answers "ip_addresses", address -> reserved.
create function ipaddress.reserve(user_id integer, address text, count integer default 1, ignore_dns integer default 0,
		already_reserved integer default 0) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
	addresses refcursor;
	first inet := address::inet;
	ip inet;
	i ip_address;
begin
	perform operating_user_or_die(user_id);
	for n in 0 .. coalesce(count, 1) - 1 loop
		ip := first + n;
		perform ipaddressspace.containing(host(ip));
		select * into i from ip_address x where x.address = ip;
		if i.id is null then
			insert into ip_address (address, reserved_by) values (ip, user_id);
		elsif already_reserved = 0 or i.reserved_by <> user_id or i.owner_type is not null then
			raise exception 'IP address ''%'' is already in use.', host(ip);
		end if;
	end loop;
	open addresses for select host(x.address), x.reserved from ip_address x
		where x.address >= first and x.address < first + coalesce(count, 1);
	open answer for select addresses as ip_addresses;
	return answer;
end $$;

-- Drops a reservation that no record has accepted.
create function ipaddress.cancel(user_id integer, address text) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	delete from ip_address i where i.id = (select ipaddress.verify_or_die(null, address)) and i.owner_type is null;
	if not found then
		raise exception 'IP address ''%'' is not a reservation.', address;
	end if;
	return 1;
end $$;

-- Gives a reserved address to its owner record (owner_id of owner_type).
create function ipaddress.accept(user_id integer, address text, active integer default 1, ptr_pref integer default null,
		owner_id integer default null, lock_time timestamp default null, owner_type text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	update ip_address i set active = active <> 0, ptr_pref = ptr_pref, owner_id = owner_id, owner_type = owner_type
		where i.id = ipaddress.verify_or_die(null, address) and (i.owner_type is null or i.owner_type = owner_type);
	if not found then
		raise exception 'IP address ''%'' is already in use.', address;
	end if;
	return 1;
end $$;

create function ipaddress.update(user_id integer, lock_time timestamp, id integer, active integer default null,
		ptr_pref integer default null) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	update ip_address i set active = active <> 0, ptr_pref = ptr_pref where i.id = ipaddress.verify_or_die(id);
	return 1;
end $$;

create function ipaddress.delete(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	delete from ip_address i where i.id = (select ipaddress.verify_or_die(id));
	return 1;
end $$;

-- The name given to the address, else the name of the network whose address space holds it.
create function ipaddress.closest_name(address text) returns text language sql as $$
	select coalesce((select min(d.name) from dns_name d where d.ip = address),
		(select network.handle(a.network_id) from address_space a where a.prefix >>= address::inet order by masklen(a.prefix) desc limit 1))
$$;

------------------------------------------------------------------------------------------------
-- node and interface: an interface is kept under its MAC address ("name"), its addresses are
-- ip_address rows owned by it; the writes of a node's parts send the node's lock.

create function node.verify_or_die(id integer default null, name text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
declare
	found integer;
begin
	select n.id into found from node n where (id is null or n.id = id) and (name is null or n.name = name);
	if found is null or (id is null and name is null) then
		raise exception 'Node ''%'' does not exist.', coalesce(name, id::text, '');
	end if;
	return found;
end $$;

create function node.handle(id integer) returns text language sql as $$
	select n.name from node n where n.id = node.verify_or_die(handle.id)
$$;

create function node.locked_or_die(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
#variable_conflict use_variable
declare
	n node;
begin
	select * into n from node x where x.id = node.verify_or_die(id);
	perform writable_or_die(user_id, n.locked, lock_time, n.locked_by, format('Node ''%s''', n.name));
	return id;
end $$;

create function node.info(id integer, admin_node_id integer default null) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
begin
	open answer for select n.id::text as id, n.name, n.mac_address, n.platform, n.architecture, n.os, n.os_version, n.type,
			n.ip_address, n.locked, l.netid as locked_by, n.locked_by as locked_by_id, owners_cursor('node', n.id) as groups,
			net_cursor('select s.name, s.number, s.number2, s.number3, s.text2, s.text3 from state s join node n on n.state = s.name
				where n.id = $1', n.id) as state, node.interfaces(n.id) as interfaces,
			net_cursor('select d.name as full_name, split_part(d.name, ''.'', 1) as name, substr(d.name, strpos(d.name, ''.'') + 1)
				as domain, d.dns_type as type from dns_name d where d.record_type = ''node'' and d.owner_id = $1', n.id) as names,
			net_cursor('select p.netid, p.id from person p join node_user u on u.person_id = p.id where u.node_id = $1', n.id) as users,
			net_cursor('select t.name, t.id::text as id, t.email, t.phone, t.comment from admin_team t
				join node_admin a on a.team_id = t.id where a.node_id = $1', n.id) as admins
		from node n left join person l on l.id = n.locked_by where n.id = node.verify_or_die(id);
	return answer;
end $$;

-- The node's interfaces: MAC address ("name") -> row of "id" and "ip_addresses" (address -> row of
-- "ip_address", "active?" and the names given to the address).
create function node.interfaces(node_id integer) returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select i.mac_address as name, i.id::text as id, net_cursor($q$select host(a.address) as ip_address, a.active as "active?",
			net_cursor('select d.name as full_name, split_part(d.name, ''.'', 1) as name, substr(d.name, strpos(d.name, ''.'') + 1) as domain,
				d.dns_type as type from dns_name d join ip_address x on d.ip = host(x.address) where x.id = $1', a.id) as names
			from ip_address a where a.owner_type = 'interface' and a.owner_id = $1$q$, i.id) as ip_addresses
		from node_interface i where i.node_id = interfaces.node_id;
	return answer;
end $$;

create function node.insert(user_id integer, name text, mac_address text default null, platform text default null,
		architecture text default null, os text default null, ip_address text default null, dns_name text default null,
		trace_begin timestamp default null, parent text default null, internal_id text default null) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
	new_id integer;
begin
	perform operating_user_or_die(user_id);
	if name is null then
		raise exception 'A node needs a name.';
	elsif exists (select 1 from node n where n.name = name) then
		raise exception 'Node ''%'' already exists.', name;
	end if;
	insert into node (name, mac_address, platform, architecture, ip_address, locked_by)
		values (name, mac_address, platform, architecture, ip_address, user_id) returning node.id into new_id;
	open answer for select n.id::text as id, n.locked from node n where n.id = new_id;
	return answer;
end $$;

create function node.update(user_id integer, lock_time timestamp, id integer, name text, mac_address text default null,
		platform text default null, architecture text default null, os text default null, ip_address text default null,
		dns_name text default null, trace_end timestamp default null, course text default null, internal_id text default null)
		returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform node.locked_or_die(user_id, lock_time, id);
	update node n set name = name, mac_address = mac_address, platform = platform, architecture = architecture,
		ip_address = ip_address where n.id = id;
	return 1;
end $$;

create function node.delete(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform node.locked_or_die(user_id, lock_time, id);
	delete from ownership o where o.object_type = 'node' and o.object_id = id;
	delete from ip_address a where a.owner_type = 'interface' and a.owner_id in (select i.id from node_interface i where i.node_id = id);
	delete from dns_name d where d.record_type = 'node' and d.owner_id = id;
	delete from node n where n.id = id;
	return 1;
end $$;

create function node.lock_record(user_id integer, id integer) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
begin
	perform node.locked_or_die(user_id, (select n.locked from node n where n.id = node.verify_or_die(id)), id);
	update node n set locked = clock_timestamp(), locked_by = user_id where n.id = id;
	open answer for select n.locked from node n where n.id = id;
	return answer;
end $$;

create function node.unlock_record(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform node.locked_or_die(user_id, lock_time, id);
	update node n set locked = clock_timestamp(), locked_by = null where n.id = id;
	return 1;
end $$;

create function node.verify_and_log(user_id integer, id integer) returns integer language sql as $$
	select node.verify_or_die(verify_and_log.id)
$$;

-- The node's parts: "add" or "remove" one OS (a catalogue OS, with the catalogue's version unless
-- one is given), node type, user (a person) or admin team.
create function node.os(action text, user_id integer, lock_time timestamp, id integer, os text, version text default null)
		returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform node.locked_or_die(user_id, lock_time, id);
	if action = 'add' then
		update node n set os = os.verify_or_die(os), os_version = coalesce(version, (select o.version from os o where o.name = os))
			where n.id = id;
	elsif action = 'remove' then
		update node n set os = null, os_version = null where n.id = id and n.os = os;
	else
		raise exception 'Unknown action ''%''.', action;
	end if;
	return 1;
end $$;

create function node.type(action text, user_id integer, lock_time timestamp, id integer, node_type text) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform node.locked_or_die(user_id, lock_time, id);
	if action = 'add' then
		update node n set type = nodetype.verify_or_die(node_type) where n.id = id;
	elsif action = 'remove' then
		update node n set type = null where n.id = id and n.type = node_type;
	else
		raise exception 'Unknown action ''%''.', action;
	end if;
	return 1;
end $$;

create function node."user"(action text, user_id integer, lock_time timestamp, id integer, person_id integer) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform node.locked_or_die(user_id, lock_time, id);
	if action = 'add' then
		insert into node_user values (id, person.verify_or_die(person_id)) on conflict do nothing;
	elsif action = 'remove' then
		delete from node_user u where u.node_id = id and u.person_id = person_id;
	else
		raise exception 'Unknown action ''%''.', action;
	end if;
	return 1;
end $$;

create function node.admin(action text, user_id integer, lock_time timestamp, id integer, admin_team text) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform node.locked_or_die(user_id, lock_time, id);
	if action = 'add' then
		insert into node_admin values (id, adminteam.verify_or_die(null, admin_team)) on conflict do nothing;
	elsif action = 'remove' then
		delete from node_admin a where a.node_id = id and a.team_id = adminteam.verify_or_die(null, admin_team);
	else
		raise exception 'Unknown action ''%''.', action;
	end if;
	return 1;
end $$;

-- An interface by id or by its MAC address.
create function interface.verify_or_die(id integer default null, name text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
declare
	found integer;
begin
	select i.id into found from node_interface i where (id is null or i.id = id) and (name is null or i.mac_address = name);
	if found is null or (id is null and name is null) then
		raise exception 'Interface ''%'' does not exist.', coalesce(name, id::text, '');
	end if;
	return found;
end $$;

create function interface.get_parent_id(id integer) returns integer language sql as $$
	select i.node_id from node_interface i where i.id = interface.verify_or_die(get_parent_id.id)
$$;

-- Raises when another interface has the MAC address already.
create function interface.unused_or_die(name text, id integer default null) returns void language plpgsql as $$
begin
	if name is null then
		raise exception 'An interface needs a MAC address.';
	elsif exists (select 1 from node_interface i where lower(i.mac_address) = lower(unused_or_die.name) and i.id is distinct from unused_or_die.id) then
		raise exception 'Interface ''%'' already exists.', name;
	end if;
end $$;

create function interface.insert(user_id integer, lock_time timestamp, name text, node_id integer) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
	new_id integer;
begin
	perform node.locked_or_die(user_id, lock_time, node_id);
	perform interface.unused_or_die(name);
	insert into node_interface (node_id, mac_address) values (node_id, name) returning node_interface.id into new_id;
	open answer for select new_id::text as id;
	return answer;
end $$;

create function interface.update(user_id integer, lock_time timestamp, id integer, name text) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform node.locked_or_die(user_id, lock_time, interface.get_parent_id(id));
	perform interface.unused_or_die(name, id);
	update node_interface i set mac_address = name where i.id = id;
	return 1;
end $$;

create function interface.delete(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform node.locked_or_die(user_id, lock_time, interface.get_parent_id(id));
	delete from node_interface i where i.id = id;
	return 1;
end $$;

------------------------------------------------------------------------------------------------
-- ss: simple searches; search_type is "name", "ip" (text to ip_high, or the one address) or "hw".

create function ss.get_domains(text text) returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select d.name, d.name from dns_domain d where d.name ilike '%' || text || '%';
	return answer;
end $$;

create function ss.get_networks(text text, ip_high text default null, search_type text default 'name',
		user_id integer default null) returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select n.id::text, network.handle(n.id) as handle, min(a.prefix::text) as ip,
			network.handle(n.id) as net_name, n.comment
		from network n left join address_space a on a.network_id = n.id
		where case when search_type = 'ip' then a.prefix && text::inet or (ip_high is not null
				and a.prefix::inet <= ip_high::inet and broadcast(a.prefix) >= text::inet)
			else exists (select 1 from dns_name d where d.record_type = 'network' and d.owner_id = n.id and d.name ilike '%' || text || '%') end
		group by n.id;
	return answer;
end $$;

create function ss.get_nodes(text text, ip_high text default null, search_type text default 'name',
		user_id integer default null) returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select n.name as handle, n.name, n.ip_address, n.mac_address, n.os from node n
		where case search_type when 'ip' then n.ip_address::inet between text::inet and coalesce(ip_high, text)::inet
			when 'hw' then n.mac_address ilike '%' || text || '%' else n.name ilike '%' || text || '%' end;
	return answer;
end $$;
