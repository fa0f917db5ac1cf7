-- Stand-in (stubs/, not part of the product): the routines of the database package "location".

create function location.verify_or_die(id integer default null, name text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
declare
	found integer;
begin
	select l.id into found from location l
		where (verify_or_die.id is null or l.id = verify_or_die.id)
		and (verify_or_die.name is null or l.name = verify_or_die.name);
	if found is null or (verify_or_die.id is null and verify_or_die.name is null) then
		raise exception 'Location ''%'' does not exist.', coalesce(verify_or_die.name, verify_or_die.id::text, '');
	end if;
	return found;
end $$;

create function location.handle(id integer) returns text language sql as $$
	select l.name from location l where l.id = location.verify_or_die(handle.id)
$$;

-- The locations (all, or the one named), keyed by name.
create function location.list(name text default null) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
begin
	open answer for select l.name as location, l.site, l.code, l.id as location_id from location l
		where list.name is null or l.name = list.name;
	return answer;
end $$;

create function location.insert(user_id integer, name text, site text, code text) returns refcursor language plpgsql as $$
#variable_conflict use_variable
declare
	answer refcursor;
	new_id integer;
begin
	perform operating_user_or_die(user_id);
	if exists (select 1 from location l where l.name = name) then
		raise exception 'Location ''%'' already exists.', name;
	end if;
	insert into location (name, site, code) values (name, site, code) returning location.id into new_id;
	open answer for select new_id::text as id;
	return answer;
end $$;

create function location.update(user_id integer, id integer, name text, site text, code text) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	perform location.verify_or_die(id);
	if exists (select 1 from location l where l.name = name and l.id <> id) then
		raise exception 'Location ''%'' already exists.', name;
	end if;
	update location l set name = name, site = site, code = code where l.id = id;
	return 1;
end $$;

create function location.delete(user_id integer, id integer) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	delete from location l where l.id = (select location.verify_or_die(id));
	return 1;
end $$;
