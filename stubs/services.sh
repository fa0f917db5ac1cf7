#!/bin/bash
# Stand-in services for runs and tests (not part of the product):
#  - a PostgreSQL server standing in for the Oracle database, database "netdb", loaded with the
#    stand-in schema and stored routines of stubs/db/*.sql (see stubs/java for the JDBC hand-on);
#  - a real MIT Kerberos KDC for realm NETDB.TEST on 127.0.0.1, with the service principal
#    rmi/localhost and the user principals alice, alice/root, bob and mallory, each in its keytab.
# Usage: stubs/services.sh start|stop   (installs what is missing; state lives in stubs/run/)
#        stubs/services.sh test      the stand-ins, then mvn -B verify, then stops them; then the SRV
#                                    test inside a network namespace of its own (srv_test below)
#        stubs/services.sh server    the stand-ins, then the RMI server on config/netdb.config
#        stubs/services.sh example   the example client, as alice, against that server
set -e
here=$(cd "$(dirname "$0")" && pwd)
run=$here/run
pg_port=${NETDB_PG_PORT:-55432}
kdc_port=${NETDB_KDC_PORT:-61088}
pg_bin=$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -n 1)
export KRB5_CONFIG=$run/krb5.conf KRB5_KDC_PROFILE=$run/kdc.conf

install_missing() {
	local need=()
	[ -n "$pg_bin" ] || need+=(postgresql)
	command -v krb5kdc >/dev/null || need+=(krb5-kdc krb5-admin-server)
	command -v dnsmasq >/dev/null || need+=(dnsmasq-base)
	command -v ip >/dev/null || need+=(iproute2)
	if [ ${#need[@]} -gt 0 ]; then
		apt-get update -qq
		DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}" >/dev/null
		pg_bin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
	fi
	# The Debian packages start their own services; only ours are wanted.
	for s in postgresql krb5-kdc krb5-admin-server; do service $s stop >/dev/null 2>&1 || true; done
}

start_kdc() {
	mkdir -p $run/krb5
	cat > $run/krb5.conf <<CONF
[libdefaults]
	default_realm = NETDB.TEST
	udp_preference_limit = 1
	dns_lookup_kdc = false
	dns_lookup_realm = false
	dns_canonicalize_hostname = false
	rdns = false
[realms]
	NETDB.TEST = {
		kdc = 127.0.0.1:$kdc_port
	}
CONF
	cat > $run/kdc.conf <<CONF
[kdcdefaults]
	kdc_listen = 127.0.0.1:$kdc_port
	kdc_tcp_listen = 127.0.0.1:$kdc_port
[realms]
	NETDB.TEST = {
		database_name = $run/krb5/principal
		key_stash_file = $run/krb5/stash
		supported_enctypes = aes256-cts-hmac-sha1-96:normal aes128-cts-hmac-sha1-96:normal
	}
[logging]
	kdc = FILE:$run/krb5/kdc.log
CONF
	if [ ! -f $run/krb5/principal ]; then
		kdb5_util create -s -r NETDB.TEST -P stand-in-master >/dev/null
		for p in rmi/localhost alice alice/root bob mallory; do
			kadmin.local -q "addprinc -randkey $p" >/dev/null 2>&1
			kadmin.local -q "ktadd -k $run/$(echo $p | tr / _).keytab $p" >/dev/null
		done
	fi
	[ -f $run/krb5/kdc.pid ] && kill -0 $(cat $run/krb5/kdc.pid) 2>/dev/null || krb5kdc -P $run/krb5/kdc.pid
}

start_pg() {
	if [ ! -d $run/pg ]; then
		mkdir -p $run/pg && chown postgres $run/pg
		runuser -u postgres -- $pg_bin/initdb -D $run/pg -A trust -U postgres >/dev/null
	fi
	chown -R postgres $run/pg
	[ -f $run/pg/postmaster.pid ] && return
	runuser -u postgres -- $pg_bin/pg_ctl -D $run/pg -l $run/pg/server.log -w \
		-o "-p $pg_port -k /tmp -c listen_addresses=127.0.0.1" start >/dev/null
	if ! $pg_bin/psql -h 127.0.0.1 -p $pg_port -U postgres -Atc "select 1 from pg_database where datname = 'netdb'" | grep -q 1; then
		$pg_bin/psql -q -h 127.0.0.1 -p $pg_port -U postgres -c "create database netdb" >/dev/null
		for f in $here/db/*.sql; do
			$pg_bin/psql -q -v ON_ERROR_STOP=1 -h 127.0.0.1 -p $pg_port -U postgres -d netdb -f $f >/dev/null
		done
	fi
}

# SRV_Test, inside a network namespace of its own: /etc/netns/$ns/resolv.conf (which `ip netns exec`
# puts in place of /etc/resolv.conf) names a dnsmasq on the namespace's loopback that serves
# _rmi._tcp.netdb.test with two targets on rmi.netdb.test (127.0.0.1): priority 0 on a port where
# nothing listens, priority 10 on the port of the server that the test JVM starts. The stand-ins
# run inside too; everything started is stopped by pid and the namespace removed, pass or fail.
srv_test() (
	ns=netdb-srv-$pg_port live=41099 dead=41098
	cleanup() {
		"$here/services.sh" stop
		[ -f $run/dnsmasq.pid ] && kill $(cat $run/dnsmasq.pid) 2>/dev/null; rm -f $run/dnsmasq.pid
		ip netns del $ns 2>/dev/null; rm -rf /etc/netns/$ns
	}
	ip netns del $ns 2>/dev/null || true
	ip netns add $ns || exit
	trap cleanup EXIT
	ip netns exec $ns ip link set lo up && mkdir -p /etc/netns/$ns && echo "nameserver 127.0.0.1" > /etc/netns/$ns/resolv.conf &&
	ip netns exec $ns dnsmasq --conf-file=/dev/null --no-resolv --no-hosts --listen-address=127.0.0.1 --bind-interfaces \
		--pid-file=$run/dnsmasq.pid --host-record=rmi.netdb.test,127.0.0.1 \
		--srv-host=_rmi._tcp.netdb.test,rmi.netdb.test,$dead,0 --srv-host=_rmi._tcp.netdb.test,rmi.netdb.test,$live,10 &&
	ip netns exec $ns "$here/services.sh" start && cd $here/.. &&
	ip netns exec $ns env NETDB_SRV=netdb.test NETDB_SRV_DEAD_PORT=$dead NETDB_RMI_PORT=$live mvn -B -o test -Dtest=SRV_Test
)

# Runs a class of the project with the stand-ins' security settings.
run_java() {
	cd $here/..
	mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
	java -Djava.security.properties=src/main/resources/netdb.security -Djava.security.krb5.conf=$run/krb5.conf \
		-cp target/classes:target/test-classes:$(cat target/classpath.txt) "$@"
}

case "$1" in
	start)
		install_missing
		mkdir -p $run
		# The postgres account must reach its data folder.
		d=$run; while [ "$d" != / ]; do chmod o+x "$d"; d=$(dirname "$d"); done
		start_kdc
		start_pg
		echo "stand-ins up: postgresql on 127.0.0.1:$pg_port, KDC on 127.0.0.1:$kdc_port ($run)"
		;;
	stop)
		[ -f $run/krb5/kdc.pid ] && kill $(cat $run/krb5/kdc.pid) 2>/dev/null && rm -f $run/krb5/kdc.pid
		[ -f $run/pg/postmaster.pid ] && runuser -u postgres -- $pg_bin/pg_ctl -D $run/pg -m fast stop >/dev/null
		true
		;;
	test)
		"$0" start
		status=0
		(cd $here/.. && mvn -B verify) || status=$?
		"$0" stop
		srv_test || status=$?
		exit $status
		;;
	server)
		"$0" start
		run_java -Ddatabase.port=$pg_port -Dconfig=config/netdb.config stanford.netdb.middleware.RMI_Server
		;;
	example)
		run_java stanford.netdb.Example 127.0.0.1 41099 $run/alice.keytab alice@NETDB.TEST
		;;
	*)
		echo "usage: $0 start|stop|test|server|example" >&2; exit 2 ;;
esac
