-- Stand-in (stubs/, not part of the product): minimal DHCP settings of a record (dhcpoption.add /
-- dhcpoption.remove) for the network records' commits, until the catalogue routines provide
-- them; keep one version.

create table dhcp_setting (object_type text, object_id integer, name text, value text, primary key (object_type, object_id, name));

-- A record's settings, option name -> row of "name" and "value".
create function dhcp_cursor(object_type text, object_id integer) returns refcursor language sql as $$
	select net_cursor(format('select s.name, s.name, s.value from dhcp_setting s where s.object_type = %L and s.object_id = $1',
		object_type), object_id)
$$;

create function dhcpoption.add(user_id integer, lock_time timestamp default null, record_id integer default null,
		record_type text default null, option_id integer default null, option_name text default null, value text default null)
		returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	insert into dhcp_setting values (record_type, record_id, option_name, value)
		on conflict (object_type, object_id, name) do update set value = excluded.value;
	return 1;
end $$;

create function dhcpoption.remove(user_id integer, lock_time timestamp default null, record_id integer default null,
		record_type text default null, option_id integer default null, option_name text default null) returns integer language plpgsql as $$
#variable_conflict use_variable
begin
	perform operating_user_or_die(user_id);
	delete from dhcp_setting s where s.object_type = record_type and s.object_id = record_id and s.name = option_name;
	return 1;
end $$;
