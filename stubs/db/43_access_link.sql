-- Stand-in (stubs/, not part of the product): minimal access.check_access (a user's privilege
-- for a record type) for the network records' has_access, until the catalogue routines provide
-- it; keep one version.

create function access.check_access(person_id integer, name text, record_id integer default null, write integer default null)
		returns integer language sql as $$
	select exists (select 1 from user_privilege p where p.user_id = person_id and p.privilege = check_access.name
		and (coalesce(write, 0) = 0 or p.access = 'modify'))::integer
$$;
