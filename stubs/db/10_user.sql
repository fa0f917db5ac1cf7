-- Stand-in (stubs/, not part of the product): the routines of the database packages "user" and
-- "person" over the tables of 00_base.sql.

-- The whole user record: the person's keys, the user's own, and nested tables of its groups,
-- privileges (name -> display name) and departments.
create function "user".record(user_id integer) returns refcursor language plpgsql as $$
declare
	groups refcursor;
	records refcursor;
	departments refcursor;
	answer refcursor;
begin
	open groups for select g.name, g.name from owner_group g join ownership o on o.group_id = g.id
		where o.object_type = 'user' and o.object_id = record.user_id;
	open records for select p.name, p.display_name from user_privilege up join privilege p on p.name = up.privilege
		where up.user_id = record.user_id;
	open departments for select d.name, d.id::text as id, d.reg_id as "RegID" from department d
		join user_department ud on ud.department_id = d.id where ud.user_id = record.user_id;
	open answer for select p.id::text as id, p.netid, p.name, p.last_name, p.reg_id, p.directory_id,
			p.phone, p.email, p.active, u.active as "active?", u.all_groups as "all_groups?", u.all_records as "all_objects?",
			u.last_login, u.comment, u.default_domain, u.default_group, u.starting_address,
			u.locked, l.netid as locked_by, u.locked_by as locked_by_id,
			groups as groups, records as records, departments as departments
		from netdb_user u join person p on p.id = u.id left join person l on l.id = u.locked_by
		where u.id = record.user_id;
	return answer;
end $$;

create function "user".verify_or_die(id integer default null, name text default null) returns integer language plpgsql as $$
declare
	found integer;
begin
	select u.id into found from netdb_user u join person p on p.id = u.id
		where (verify_or_die.id is null or u.id = verify_or_die.id)
		and (verify_or_die.name is null or p.netid = verify_or_die.name);
	if found is null or (verify_or_die.id is null and verify_or_die.name is null) then
		raise exception 'User ''%'' does not exist.', coalesce(verify_or_die.name, verify_or_die.id::text, '');
	end if;
	return found;
end $$;

create function "user".handle(id integer) returns text language sql as $$
	select p.netid from person p join netdb_user u on u.id = p.id where u.id = handle.id
$$;

create function "user".info(id integer) returns refcursor language sql as $$
	select "user".record("user".verify_or_die(info.id))
$$;

-- Logs the user in: records the time and answers the user record.
create function "user".login(id integer default null, name text default null) returns refcursor language plpgsql as $$
declare
	found integer := "user".verify_or_die(login.id, login.name);
begin
	update netdb_user u set last_login = clock_timestamp() where u.id = found;
	return "user".record(found);
end $$;

create function person.verify_or_die(id integer default null, netid text default null) returns integer language plpgsql as $$
declare
	found integer;
begin
	select p.id into found from person p
		where (verify_or_die.id is null or p.id = verify_or_die.id)
		and (verify_or_die.netid is null or p.netid = verify_or_die.netid);
	if found is null or (verify_or_die.id is null and verify_or_die.netid is null) then
		raise exception 'Person ''%'' does not exist.', coalesce(verify_or_die.netid, verify_or_die.id::text, '');
	end if;
	return found;
end $$;

create function person.info(id integer) returns refcursor language plpgsql as $$
declare
	answer refcursor;
begin
	open answer for select p.id::text as id, p.netid, p.name, p.last_name, p.reg_id, p.directory_id,
			p.phone, p.email, p.active
		from person p where p.id = person.verify_or_die(info.id);
	return answer;
end $$;
