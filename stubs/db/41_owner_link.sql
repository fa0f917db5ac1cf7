-- Stand-in (stubs/, not part of the product): minimal owner.add / owner.remove (the groups
-- owning a record) and owner.check_access, for the network records' commits and access checks
-- until the people routines (30_people.sql) provide them; keep one version.

create function owner.add(user_id integer, lock_time timestamp default null, group_name text default null,
		object_id integer default null, object_type text default null, entity_id integer default null) returns integer language plpgsql as $$
#variable_conflict use_variable
declare
	gid integer;
begin
	perform operating_user_or_die(user_id);
	select g.id into gid from owner_group g where g.name = group_name;
	if gid is null then
		raise exception 'Group ''%'' does not exist.', group_name;
	end if;
	insert into ownership values (gid, object_type, object_id) on conflict do nothing;
	return 1;
end $$;

create function owner.remove(user_id integer, lock_time timestamp default null, group_name text default null,
		object_id integer default null, object_type text default null, entity_id integer default null) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	delete from ownership o using owner_group g where g.id = o.group_id and g.name = group_name
		and o.object_type = object_type and o.object_id = object_id;
	return 1;
end $$;

-- 1 when the person may reach the record group_id of type access: an IP address through the
-- network or address space holding it.
create function owner.check_access(person_id integer, group_id integer, access text, program_flag integer default null,
		admin_flag integer default null) returns integer language sql as $$
	select (may_see(person_id, access, group_id) or (access = 'address' and exists (select 1 from ip_address i
		join address_space a on a.prefix >>= i.address where i.id = group_id
		and (may_see(person_id, 'network', a.network_id) or may_see(person_id, 'address_space', a.id)))))::integer
$$;
