-- Stand-in (stubs/, not part of the product): the routines of the database packages "user",
-- "person", "owner" (groups), "adminteam" and the people searches of "ss", over the tables of
-- 00_base.sql and the admin-team tables below. A group owns a record through a row of
-- "ownership"; a user is a member of the groups that own it.

create table admin_team (
	id serial primary key,
	name text unique not null,
	email text,
	phone text,
	comment text,
	locked timestamp default clock_timestamp(),
	locked_by integer
);

create table admin_team_member (
	team_id integer references admin_team (id) on delete cascade,
	person_id integer references person (id) on delete cascade,
	primary key (team_id, person_id)
);

create table admin_team_department (
	team_id integer references admin_team (id) on delete cascade,
	department_id integer references department (id) on delete cascade,
	primary key (team_id, department_id)
);

-- Raises unless the operating user may change the record that a group is added to or removed from (the types kept here).
create function people_object_writable_or_die(user_id integer, sent timestamp, object_type text, object_id integer) returns void language plpgsql as $$
declare
	stored timestamp;
	holder integer;
begin
	if object_type = 'user' then
		select u.locked, u.locked_by into stored, holder from netdb_user u where u.id = "user".verify_or_die(object_id);
	elsif object_type = 'admin_team' then
		select t.locked, t.locked_by into stored, holder from admin_team t where t.id = adminteam.verify_or_die(object_id);
	else
		perform operating_user_or_die(user_id);
		return;
	end if;
	perform writable_or_die(user_id, stored, sent, holder, initcap(replace(object_type, '_', ' ')) || ' ' || object_id);
end $$;

-- user ------------------------------------------------------------------------------------------

create function "user".insert(user_id integer, person_id text, default_group text default null, default_domain text default null,
		starting_address text default null, active integer default 1, all_records integer default 0, all_groups integer default 0,
		comment text default null) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
	version timestamp;
begin
	perform operating_user_or_die(user_id);
	perform person.verify_or_die(person_id::integer);
	if exists (select 1 from netdb_user u where u.id = person_id::integer) then
		raise exception 'User ''%'' already exists.', "user".handle(person_id::integer);
	end if;
	insert into netdb_user (id, default_group, default_domain, starting_address, active, all_records, all_groups, comment, locked_by)
		values (person_id::integer, nullif(default_group, ''), nullif(default_domain, ''), nullif(starting_address, ''),
			coalesce(active, 1) = 1, coalesce(all_records, 0) = 1, coalesce(all_groups, 0) = 1, comment, user_id)
		returning locked into version;
	open answer for select person_id as id, version as locked;
	return answer;
end $$;

create function "user".update(user_id integer, lock_time timestamp, id integer, default_group text default null,
		default_domain text default null, starting_address text default null, active integer default null,
		all_records integer default null, all_groups integer default null, comment text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
declare
	r netdb_user;
begin
	select * into r from netdb_user u where u.id = "user".verify_or_die(id);
	perform writable_or_die(user_id, r.locked, lock_time, r.locked_by, format('User ''%s''', "user".handle(id)));
	update netdb_user u set default_group = nullif(default_group, ''), default_domain = nullif(default_domain, ''),
		starting_address = nullif(starting_address, ''), active = coalesce(active = 1, u.active),
		all_records = coalesce(all_records = 1, u.all_records), all_groups = coalesce(all_groups = 1, u.all_groups),
		comment = comment where u.id = id;
	return 1;
end $$;

create function "user".delete(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
#variable_conflict use_variable
declare
	r netdb_user;
begin
	select * into r from netdb_user u where u.id = "user".verify_or_die(id);
	perform writable_or_die(user_id, r.locked, lock_time, r.locked_by, format('User ''%s''', "user".handle(id)));
	delete from ownership o where o.object_type = 'user' and o.object_id = id;
	delete from netdb_user u where u.id = id;
	return 1;
end $$;

-- Locks the user for the operating user: a new version, held by it.
create function "user".lock_record(user_id integer, id integer) returns refcursor language plpgsql as $$
declare
	r netdb_user;
	answer refcursor;
begin
	select * into r from netdb_user u where u.id = "user".verify_or_die(lock_record.id);
	perform writable_or_die(user_id, r.locked, r.locked, r.locked_by, format('User ''%s''', "user".handle(r.id)));
	update netdb_user u set locked = clock_timestamp(), locked_by = lock_record.user_id where u.id = r.id returning u.locked into r.locked;
	open answer for select r.locked as locked;
	return answer;
end $$;

create function "user".unlock_record(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
begin
	perform "user".locked_or_die(user_id, lock_time, id);
	update netdb_user u set locked = clock_timestamp(), locked_by = null where u.id = unlock_record.id;
	return 1;
end $$;

create function "user".locked_or_die(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
declare
	r netdb_user;
begin
	select * into r from netdb_user u where u.id = "user".verify_or_die(locked_or_die.id);
	perform writable_or_die(user_id, r.locked, lock_time, r.locked_by, format('User ''%s''', "user".handle(r.id)));
	return 1;
end $$;

create function "user".verify_and_log(user_id integer, id integer) returns integer language plpgsql as $$
begin
	perform operating_user_or_die(user_id);
	return "user".verify_or_die(id);
end $$;

-- Adds ("insert" or "add") or removes ("delete" or "remove") a department of the user.
create function "user".org(action text, user_id integer, lock_time timestamp, id integer, department_id integer) returns integer language plpgsql as $$
begin
	perform "user".locked_or_die(user_id, lock_time, id);
	if not exists (select 1 from department d where d.id = org.department_id) then
		raise exception 'Department % does not exist.', coalesce(department_id::text, '');
	elsif action in ('insert', 'add') then
		insert into user_department values (id, department_id) on conflict do nothing;
	elsif action in ('delete', 'remove') then
		delete from user_department ud where ud.user_id = org.id and ud.department_id = org.department_id;
	else
		raise exception 'Unknown action ''%''.', action;
	end if;
	return 1;
end $$;

-- Grants ("add") or revokes ("remove") a record privilege; the call names no access level, so a
-- grant is for modifying.
create function "user".users_access(action text, user_id integer, lock_time timestamp, id integer, privilege text default null) returns integer language plpgsql as $$
begin
	perform "user".locked_or_die(user_id, lock_time, id);
	if not exists (select 1 from public.privilege p where p.name = users_access.privilege) then
		raise exception 'Privilege ''%'' does not exist.', coalesce(privilege, '');
	elsif action = 'add' then
		insert into user_privilege values (id, privilege, 'modify') on conflict do nothing;
	elsif action = 'remove' then
		delete from user_privilege up where up.user_id = users_access.id and up.privilege = users_access.privilege;
	else
		raise exception 'Unknown action ''%''.', action;
	end if;
	return 1;
end $$;

create function "user".is_active(id integer) returns integer language sql as $$
	select u.active::integer from netdb_user u where u.id = "user".verify_or_die(is_active.id)
$$;

create function "user".has_all_groups(id integer) returns integer language sql as $$
	select u.all_groups::integer from netdb_user u where u.id = "user".verify_or_die(has_all_groups.id)
$$;

create function "user".has_all_records(id integer) returns integer language sql as $$
	select u.all_records::integer from netdb_user u where u.id = "user".verify_or_die(has_all_records.id)
$$;

-- person ----------------------------------------------------------------------------------------

create function person.insert(user_id integer, netid text, reg_id text default null, directory_id text default null,
		name text default null, last_name text default null, active integer default 1, phone text default null,
		email text default null) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
	new_id integer;
begin
	perform operating_user_or_die(user_id);
	if exists (select 1 from person p where p.netid = netid) then
		raise exception 'Person ''%'' already exists.', netid;
	end if;
	insert into person (netid, reg_id, directory_id, name, last_name, active, phone, email)
		values (netid, reg_id, directory_id, name, last_name, coalesce(active, 1) = 1, phone, email) returning person.id into new_id;
	open answer for select new_id::text as id;
	return answer;
end $$;

-- The call names no operating user, so none is checked.
create function person.update(id integer, netid text, reg_id text default null, directory_id text default null,
		name text default null, last_name text default null, active integer default null, phone text default null,
		email text default null) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
begin
	perform person.verify_or_die(id);
	if exists (select 1 from person p where p.netid = netid and p.id <> id) then
		raise exception 'Person ''%'' already exists.', netid;
	end if;
	update person p set netid = netid, reg_id = reg_id, directory_id = directory_id, name = name, last_name = last_name,
		active = coalesce(active = 1, p.active), phone = phone, email = email where p.id = id;
	open answer for select id::text as id;
	return answer;
end $$;

create function person.name(id integer) returns text language sql as $$
	select concat_ws(' ', p.name, p.last_name) from person p where p.id = person.verify_or_die(name.id)
$$;

-- owner (groups) --------------------------------------------------------------------------------

create function owner.verify_or_die(id integer default null, name text default null) returns integer language plpgsql as $$
declare
	found integer;
begin
	select g.id into found from owner_group g
		where (verify_or_die.id is null or g.id = verify_or_die.id) and (verify_or_die.name is null or g.name = verify_or_die.name);
	if found is null or (verify_or_die.id is null and verify_or_die.name is null) then
		raise exception 'Group ''%'' does not exist.', coalesce(verify_or_die.name, verify_or_die.id::text, '');
	end if;
	return found;
end $$;

create function owner.handle(id integer) returns text language sql as $$
	select g.name from owner_group g where g.id = owner.verify_or_die(handle.id)
$$;

create function owner.info(id integer) returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select g.id::text as id, g.name, g.comment, g.locked, l.netid as locked_by, g.locked_by as locked_by_id
		from owner_group g left join person l on l.id = g.locked_by where g.id = owner.verify_or_die(info.id);
	return answer;
end $$;

create function owner.insert(user_id integer, name text, comment text default null) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
	new_id integer;
	version timestamp;
begin
	perform operating_user_or_die(user_id);
	if exists (select 1 from owner_group g where g.name = name) then
		raise exception 'Group ''%'' already exists.', name;
	end if;
	insert into owner_group (name, comment, locked_by) values (name, comment, user_id) returning owner_group.id, owner_group.locked into new_id, version;
	open answer for select new_id::text as id, version as locked;
	return answer;
end $$;

create function owner.locked_or_die(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
declare
	r owner_group;
begin
	select * into r from owner_group g where g.id = owner.verify_or_die(locked_or_die.id);
	perform writable_or_die(user_id, r.locked, lock_time, r.locked_by, format('Group ''%s''', r.name));
	return 1;
end $$;

create function owner.update(user_id integer, lock_time timestamp, id integer, name text, comment text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform owner.locked_or_die(user_id, lock_time, id);
	if exists (select 1 from owner_group g where g.name = name and g.id <> id) then
		raise exception 'Group ''%'' already exists.', name;
	end if;
	update owner_group g set name = name, comment = comment where g.id = id;
	return 1;
end $$;

create function owner.delete(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform owner.locked_or_die(user_id, lock_time, id);
	delete from owner_group g where g.id = id;
	return 1;
end $$;

create function owner.lock_record(user_id integer, id integer) returns refcursor language plpgsql as $$
declare
	r owner_group;
	answer refcursor;
begin
	select * into r from owner_group g where g.id = owner.verify_or_die(lock_record.id);
	perform writable_or_die(user_id, r.locked, r.locked, r.locked_by, format('Group ''%s''', r.name));
	update owner_group g set locked = clock_timestamp(), locked_by = lock_record.user_id where g.id = r.id returning g.locked into r.locked;
	open answer for select r.locked as locked;
	return answer;
end $$;

create function owner.unlock_record(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
begin
	perform owner.locked_or_die(user_id, lock_time, id);
	update owner_group g set locked = clock_timestamp(), locked_by = null where g.id = unlock_record.id;
	return 1;
end $$;

-- Gives the group a record (of object_type), checked against the record's version; entity_id is
-- not used here.
create function owner.add(user_id integer, lock_time timestamp, group_name text, object_id integer, object_type text,
		entity_id integer default null) returns integer language plpgsql as $$
begin
	perform people_object_writable_or_die(user_id, lock_time, object_type, object_id);
	insert into ownership values (owner.verify_or_die(null, group_name), object_type, object_id) on conflict do nothing;
	return 1;
end $$;

create function owner.remove(user_id integer, lock_time timestamp, group_name text, object_id integer, object_type text,
		entity_id integer default null) returns integer language plpgsql as $$
begin
	perform people_object_writable_or_die(user_id, lock_time, object_type, object_id);
	delete from ownership o where o.group_id = owner.verify_or_die(null, group_name)
		and o.object_type = remove.object_type and o.object_id = remove.object_id;
	return 1;
end $$;

-- The groups of the person (all when none is named), name -> comment.
create function owner.list(search_string text default null, person_id integer default null) returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select g.name, coalesce(g.comment, '') from owner_group g
		where (person_id is null or exists (select 1 from ownership o where o.group_id = g.id and o.object_type = 'user' and o.object_id = list.person_id))
		and (search_string is null or g.name ilike '%' || search_string || '%');
	return answer;
end $$;

create function owner.is_member_of_group(person_id integer, group_id integer) returns integer language sql as $$
	select count(*)::integer from ownership o where o.object_type = 'user' and o.object_id = is_member_of_group.person_id
		and o.group_id = owner.verify_or_die(is_member_of_group.group_id)
$$;

-- 1 if the person may reach the record of type "access" with id "group_id" (a group itself when
-- the type is "group"): a user with all records (all groups), or a member of a group owning it;
-- an IP address through the network or address space holding it (tables of 40_network.sql).
create function owner.check_access(person_id integer, group_id integer, access text, program_flag integer default null,
		admin_flag integer default null) returns integer language plpgsql as $$
begin
	return (exists (select 1 from netdb_user u where u.id = check_access.person_id and u.active
			and (u.all_records or (check_access.access = 'group' and u.all_groups)))
		or exists (select 1 from ownership mine join ownership theirs on theirs.group_id = mine.group_id
			where mine.object_type = 'user' and mine.object_id = check_access.person_id
			and ((theirs.object_type = check_access.access and theirs.object_id = check_access.group_id)
				or (check_access.access = 'group' and mine.group_id = check_access.group_id)))
		or (check_access.access = 'address' and exists (select 1 from ip_address i
			join address_space a on a.prefix >>= i.address where i.id = check_access.group_id
			and (may_see(check_access.person_id, 'network', a.network_id) or may_see(check_access.person_id, 'address_space', a.id)))))::integer;
end $$;

create function owner.has_access_or_die(person_id integer, group_id integer, access text, program_flag integer default null,
		admin_flag integer default null) returns integer language plpgsql as $$
begin
	if owner.check_access(person_id, group_id, access) = 0 then
		raise exception 'User ''%'' has no access to % %.', coalesce("user".handle(person_id), person_id::text), access, group_id;
	end if;
	return 1;
end $$;

-- adminteam -------------------------------------------------------------------------------------

create function adminteam.verify_or_die(id integer default null, name text default null) returns integer language plpgsql as $$
declare
	found integer;
begin
	select t.id into found from admin_team t
		where (verify_or_die.id is null or t.id = verify_or_die.id) and (verify_or_die.name is null or t.name = verify_or_die.name);
	if found is null or (verify_or_die.id is null and verify_or_die.name is null) then
		raise exception 'Admin team ''%'' does not exist.', coalesce(verify_or_die.name, verify_or_die.id::text, '');
	end if;
	return found;
end $$;

create function adminteam.handle(id integer) returns text language sql as $$
	select t.name from admin_team t where t.id = adminteam.verify_or_die(handle.id)
$$;

-- The team with nested tables of its groups, departments and members (netid -> person row).
create function adminteam.info(id integer) returns refcursor language plpgsql as $$
declare
	groups refcursor;
	departments refcursor;
	members refcursor;
	answer refcursor;
	team integer := adminteam.verify_or_die(info.id);
begin
	open groups for select g.name, g.name from owner_group g join ownership o on o.group_id = g.id
		where o.object_type = 'admin_team' and o.object_id = team;
	open departments for select d.name, d.name from department d join admin_team_department td on td.department_id = d.id
		where td.team_id = team;
	open members for select p.netid, p.id::text as id, p.reg_id, p.directory_id, p.name, p.last_name, p.phone, p.email, p.active
		from person p join admin_team_member tm on tm.person_id = p.id where tm.team_id = team;
	open answer for select t.id::text as id, t.name, t.email, t.phone, t.comment, t.locked, l.netid as locked_by,
			t.locked_by as locked_by_id, groups as groups, departments as departments, members as members
		from admin_team t left join person l on l.id = t.locked_by where t.id = team;
	return answer;
end $$;

create function adminteam.insert(user_id integer, name text, email text default null, phone text default null, comment text default null) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
	new_id integer;
	version timestamp;
begin
	perform operating_user_or_die(user_id);
	if exists (select 1 from admin_team t where t.name = name) then
		raise exception 'Admin team ''%'' already exists.', name;
	end if;
	insert into admin_team (name, email, phone, comment, locked_by) values (name, email, phone, comment, user_id) returning admin_team.id, admin_team.locked into new_id, version;
	open answer for select new_id::text as id, version as locked;
	return answer;
end $$;

create function adminteam.locked_or_die(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
declare
	r admin_team;
begin
	select * into r from admin_team t where t.id = adminteam.verify_or_die(locked_or_die.id);
	perform writable_or_die(user_id, r.locked, lock_time, r.locked_by, format('Admin team ''%s''', r.name));
	return 1;
end $$;

create function adminteam.update(user_id integer, lock_time timestamp, id integer, name text, email text default null,
		phone text default null, comment text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform adminteam.locked_or_die(user_id, lock_time, id);
	if exists (select 1 from admin_team t where t.name = name and t.id <> id) then
		raise exception 'Admin team ''%'' already exists.', name;
	end if;
	update admin_team t set name = name, email = email, phone = phone, comment = comment where t.id = id;
	return 1;
end $$;

create function adminteam.delete(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform adminteam.locked_or_die(user_id, lock_time, id);
	delete from ownership o where o.object_type = 'admin_team' and o.object_id = id;
	delete from admin_team t where t.id = id;
	return 1;
end $$;

create function adminteam.lock_record(user_id integer, id integer) returns refcursor language plpgsql as $$
declare
	r admin_team;
	answer refcursor;
begin
	select * into r from admin_team t where t.id = adminteam.verify_or_die(lock_record.id);
	perform writable_or_die(user_id, r.locked, r.locked, r.locked_by, format('Admin team ''%s''', r.name));
	update admin_team t set locked = clock_timestamp(), locked_by = lock_record.user_id where t.id = r.id returning t.locked into r.locked;
	open answer for select r.locked as locked;
	return answer;
end $$;

create function adminteam.unlock_record(user_id integer, lock_time timestamp, id integer) returns integer language plpgsql as $$
begin
	perform adminteam.locked_or_die(user_id, lock_time, id);
	update admin_team t set locked = clock_timestamp(), locked_by = null where t.id = unlock_record.id;
	return 1;
end $$;

-- Adds ("add") or removes ("remove") a member (a person) of the team.
create function adminteam.member(action text, user_id integer, lock_time timestamp, id integer, person_id integer) returns integer language plpgsql as $$
begin
	perform adminteam.locked_or_die(user_id, lock_time, id);
	if action = 'add' then
		insert into admin_team_member values (id, person.verify_or_die(person_id)) on conflict do nothing;
	elsif action = 'remove' then
		delete from admin_team_member tm where tm.team_id = member.id and tm.person_id = member.person_id;
	else
		raise exception 'Unknown action ''%''.', action;
	end if;
	return 1;
end $$;

-- Adds ("add") or removes ("remove") a department of the team.
create function adminteam.org(action text, user_id integer, lock_time timestamp, id integer, department_id integer) returns integer language plpgsql as $$
begin
	perform adminteam.locked_or_die(user_id, lock_time, id);
	if not exists (select 1 from department d where d.id = org.department_id) then
		raise exception 'Department % does not exist.', coalesce(department_id::text, '');
	elsif action = 'add' then
		insert into admin_team_department values (id, department_id) on conflict do nothing;
	elsif action = 'remove' then
		delete from admin_team_department td where td.team_id = org.id and td.department_id = org.department_id;
	else
		raise exception 'Unknown action ''%''.', action;
	end if;
	return 1;
end $$;

create function adminteam.verify_and_log(user_id integer, id integer) returns integer language plpgsql as $$
begin
	perform operating_user_or_die(user_id);
	return adminteam.verify_or_die(id);
end $$;

-- ss: the simple searches of people; the text matches any part of a name, case aside ----------

create function ss.get_users(text text default null) returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select p.id::text as id, p.netid as "NetID", concat_ws(' ', p.name, p.last_name) as name, p.reg_id as "RegID"
		from person p join netdb_user u on u.id = p.id
		where get_users.text is null or concat_ws(' ', p.netid, p.name, p.last_name, p.reg_id) ilike '%' || get_users.text || '%';
	return answer;
end $$;

create function ss.get_groups(text text default null) returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select g.name, g.name from owner_group g where get_groups.text is null or g.name ilike '%' || get_groups.text || '%';
	return answer;
end $$;

create function ss.get_ateams(text text default null) returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select t.name, t.name from admin_team t where get_ateams.text is null or t.name ilike '%' || get_ateams.text || '%';
	return answer;
end $$;
