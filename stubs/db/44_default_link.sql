-- Stand-in (stubs/, not part of the product): minimal default.get_int (the addresses an address
-- space reserves at either end) for splits and joins, until the catalogue routines provide it;
-- keep one version.

create table default_value (name text primary key, value text);
insert into default_value values ('DefaultLowRes', '1'), ('DefaultHighRes', '1');

create function "default".get_int(name text) returns integer language plpgsql as $$
declare
	found text;
begin
	select d.value into found from default_value d where d.name = get_int.name;
	if found is null then
		raise exception 'Default ''%'' does not exist.', name;
	end if;
	return found::integer;
end $$;
