/*
 * Chooses which servers to try for persistent TCP and short HTTP connections, and in what order.
 * reset rebuilds both candidate lists from the carrier, the Wi-Fi proxy, the configured hosts and
 * the ports. It then returns either the server that last worked on this network or a first batch
 * drawn from each list. After a failure, getNext hands out further candidates by advancing
 * tcpIndex and httpIndex. saveRecentServer stores a working server per network key through
 * RecentServerStore, and isRecentServerExpired reports when that record is old enough to probe
 * again. All state lives in one shared singleton, and the lists stay empty until reset fills them.
 */
package unnamed;

import com.tencent.wns.network.HostInfoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

/**
 * TCP、HTTP 服务器地址轮询
 */
public class MultiServerManager
        extends ServerManager
{
    //短连接（http）
    private static final int PROFILE_KIND_SHORT = 2;
    //长连接以及tcp类型 
    private static final int PROFILE_KIND_PERSIST = 1;
    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static MultiServerManager instance = null;
    /**
     * Ports used for the tcpHost, defaultHost and httpHost entries in both lists, taken from
     * accPort or from the four defaults.
     */
    private int ports[];
    /**
     * BSSID recorded when reset last reacted to a Wi-Fi change; null until then.
     */
    private String wifiKey;
    private int cdnPort;
    //TCP
    private ServerProfile recentTcpProfile;
    //Http
    private ServerProfile recentHttpProfile;
    /**
     * Timestamp saved with the recent record, compared against config intervals in
     * isRecentServerExpired.
     */
    private long recentTime;
    /**
     * Network type name seen by the last reset; compared case-insensitively to detect a network
     * change.
     */
    private String networkName;
    /**
     * Number of TCP candidates drawn for one parallel batch, read from TcpParallelConnCount.
     */
    private int tcpParallelCount;
    private int httpParallelCount;
    private String defaultHost;
    private String tcpHost;
    private String httpHost;
    private String cdnHost;
    //Tcp 的ServerProfile列表
    private List tcpProfiles;
    //Http 的ServerProfile列表
    private List httpProfiles;
    /**
     * Next unreturned position in tcpProfiles. It goes back to 0 whenever the list is rebuilt and
     * equals the list size once the list is used up.
     */
    private int tcpIndex;
    private int httpIndex;
    //后台模式下不优先返回 recentTcpProfile 与 recentHttpProfile
    private boolean isBackground;

    //MultiServerManager单例
    public synchronized static ServerManager getInstance()
    {
        if(instance == null)
        {
            // Synchronized so that concurrent first calls build only one instance. All callers
            // then share its lists and cursors.
            instance = new MultiServerManager();
        }
        return instance;
    }

    /**
     * 初始化端口、并发连接数、域名以及 socket 与 http 的服务器列表
     */
    private MultiServerManager()
    {
        ports = null;
        wifiKey = null;
        cdnPort = 80;
        recentTcpProfile = null;
        recentHttpProfile = null;
        recentTime = 0L;
        // Starting at NONE means the first reset that reports a different type name reloads the
        // recent record and both hosts.
        networkName = NetworkType.NONE.getName();
        tcpParallelCount = 2;
        httpParallelCount = 2;
        defaultHost = null;
        tcpHost = null;
        httpHost = null;
        cdnHost = null;
        tcpProfiles = null;
        httpProfiles = null;
        tcpIndex = 0;
        httpIndex = 0;
        isBackground = false;
        //加载端口
        loadPorts();
        //获取sock轮询并发数
        tcpParallelCount = (int)AppContext.getInstance().getConfig().getLong("TcpParallelConnCount");
        //获取Http轮询并发数
        httpParallelCount = (int)AppContext.getInstance().getConfig().getLong("HttpParallelConnCount");
        //TCP类型的ServerProfile实例列表
        tcpProfiles = new ArrayList();
        //Http类型的ServerProfile实例列表
        httpProfiles = new ArrayList();
        tcpIndex = 0;
        httpIndex = 0;
        //获取默认的域名
        defaultHost = Hosts.getDefaultHost();
        ServerAddress address = AppContext.getInstance().getServerConfig().getTcpServer();
        //TCP域名
        tcpHost = address == null ? Hosts.getDefaultHost() : address.getHost();
        address = AppContext.getInstance().getServerConfig().getHttpServer();
        // httpHost falls back the same way; when it equals tcpHost, the type-5 entries are left
        // out of both lists.
        httpHost = address == null ? Hosts.getDefaultHost() : address.getHost();
        //获取静态文件（http类型）连接host
        cdnHost = Hosts.getCdnHost();
        recentTcpProfile = null;
        recentHttpProfile = null;
        isBackground = false;
    }

    /**
     * 构建长链接（sock）连接对应的服务器实例列表
     */
    private void buildTcpProfiles()
    {
        //TcpProfile列表
        tcpProfiles.clear();
        // The cursor restarts together with the list, so getNext neither skips nor overruns the
        // new entries.
        tcpIndex = 0;
        //联通、移动、电信
        if(NetworkState.getCarrier().getValue() == CarrierType.CHINA_MOBILE.getValue() || NetworkState.getCarrier().getValue() == CarrierType.CHINA_UNICOM.getValue() || NetworkState.getCarrier().getValue() == CarrierType.CHINA_TELECOM.getValue())
        {
            // On these three carriers, tcpHost on every port comes first, ahead of the default
            // host.
            for(int j = 0; j < ports.length; j++)
            {
                //socket长连接
                ServerProfile profile1 = new ServerProfile(tcpHost, ports[j], PROFILE_KIND_PERSIST, 1);
                tcpProfiles.add(profile1);
            }

        } else
        if(NetworkState.isWifi())
        {
            //代理地址
            ServerAddress proxyAddress = AppContext.getInstance().getServerConfig().getProxyServer();
            // On Wi-Fi off those carriers, at most one proxy entry is added; with no proxy
            // configured, the list starts with the default host.
            if(proxyAddress != null)
            {
                ServerProfile profile2 = new ServerProfile(proxyAddress.ip, proxyAddress.port, PROFILE_KIND_PERSIST, 1);
                tcpProfiles.add(profile2);
            }
        }
        //设置默认域名的sock连接
        for(int i = 0; i < ports.length; i++)
        {
            // Type-4 default-host entries are added on every network. With the four default ports
            // and distinct hosts, a carrier network yields 4 + 4 + 4 = 12 entries.
            ServerProfile profile = new ServerProfile(defaultHost, ports[i], PROFILE_KIND_PERSIST, 4);
            tcpProfiles.add(profile);
        }

        // httpHost is also tried over TCP as type 5, unless it is null or the same as tcpHost.
        if(httpHost != null && !httpHost.equals(tcpHost))
        {
            for(int k = 0; k < ports.length; k++)
            {
                ServerProfile profile3 = new ServerProfile(httpHost, ports[k], PROFILE_KIND_PERSIST, 5);
                tcpProfiles.add(profile3);
            }

        }
    }

    /**
     * 构建Http连接对应的服务器实例列表
     */
    private void buildHttpProfiles()
    {
        //httpProfile列表
        httpProfiles.clear();
        httpIndex = 0;
        //联通、移动、电信
        if(NetworkState.getCarrier().getValue() == CarrierType.CHINA_MOBILE.getValue() || NetworkState.getCarrier().getValue() == CarrierType.CHINA_UNICOM.getValue() || NetworkState.getCarrier().getValue() == CarrierType.CHINA_TELECOM.getValue())
        {
            for(int j = 0; j < ports.length; j++)
            {
                // Mirrors buildTcpProfiles entry for entry, but with the short kind.
                ServerProfile profile1 = new ServerProfile(tcpHost, ports[j], PROFILE_KIND_SHORT, 1);
                httpProfiles.add(profile1);
            }

        } else
        if(NetworkState.isWifi())
        {
            //http短链接proxy地址
            ServerAddress address = AppContext.getInstance().getServerConfig().getProxyServer();
            if(address != null)
            {
                ServerProfile profile2 = new ServerProfile(address.ip, address.port, PROFILE_KIND_SHORT, 1);
                httpProfiles.add(profile2);
            }
        }
        for(int i = 0; i < ports.length; i++)
        {
            ServerProfile profile3 = new ServerProfile(defaultHost, ports[i], PROFILE_KIND_SHORT, 4);
            httpProfiles.add(profile3);
        }
        if(httpHost != null && !httpHost.equals(tcpHost))
        {
            for(int k = 0; k < ports.length; k++)
            {
                ServerProfile profile4 = new ServerProfile(httpHost, ports[k], PROFILE_KIND_SHORT, 5);
                httpProfiles.add(profile4);
            }

        }
        //CDN 地址
        ServerProfile profile5 = new ServerProfile(cdnHost, cdnPort, PROFILE_KIND_SHORT, 6);
        // The CDN entry is added last, so it is reached only after every other host and port.
        // cdnPort comes from loadPorts.
        httpProfiles.add(profile5);
    }

    /**
     *  从TcpProfiles、HttpProfiles中移除与最近成功的服务器相同的实例
     */
    private void removeRecentProfiles()
    {
        // reset offers the recent server on its own, so its first match is removed here to stop
        // getNext offering it again. The break stops after one removal, which also avoids shifted
        // indices. A recent profile of the wrong kind is left untouched.
        if(recentTcpProfile != null && recentTcpProfile.getProtocol() == 1)
        {
            for(int i = 0; i < tcpProfiles.size(); i++)
            {
                if(!recentTcpProfile.isSameServer((ServerProfile)tcpProfiles.get(i)))
                {
                    continue;
                }
                tcpProfiles.remove(i);
                break;
            }

        }
        if(recentHttpProfile != null && recentHttpProfile.getProtocol() == 2)
        {
            for(int j = 0; j < httpProfiles.size(); j++)
            {
                if(!recentHttpProfile.isSameServer((ServerProfile)httpProfiles.get(j)))
                {
                    continue;
                }
                httpProfiles.remove(j);
                break;
            }

        }
    }

    /**
     * Builds the key the recent record is stored under: the APN on mobile, the BSSID on Wi-Fi, or
     * a fixed ethernet key. It returns null on other networks and for a BSSID equal to the literal
     * in the last check, and callers then skip loading and saving.
     */
    private String getNetworkKey()
    {
        String key = null;
        //移动网络
        if(NetworkState.isMobile())
        {
            key = NetworkState.getApn();
        } else
        //wifi连接
        if(NetworkState.isWifi())
        {
            key = WifiUtil.getBssid();
        } else
        //以太网
        if(NetworkState.isEthernet())
        {
            key = "ethernet";
        } else
        {
            key = null;
            TraceLogger.info("MutiServerManager", (new StringBuilder("Network(")).append(NetworkState.getNetworkInfo()).append(") is unkown,so donot save recently IP").toString());
        }
        return !"00:00:00:00:00:00".equals(key) ? key : null;
    }

    /**
     * 按当前网络读取最近成功的服务器记录
     */
    private void updateRecentProfile()
    {
        // Both profiles are cleared first, so a missing key or record leaves nothing from the
        // previous network. recentTime is kept, but isRecentServerExpired ignores it while both
        // profiles are null.
        recentTcpProfile = null;
        recentHttpProfile = null;
        String key = getNetworkKey();
        if(key == null)
        {
            TraceLogger.error("MutiServerManager", "updateRecentlyServerProfile key == null!!!");
        } else
        {
            TraceLogger.info("MutiServerManager", (new StringBuilder("updateRecentlyServerProfile key = ")).append(key).toString());
            RecentServerRecord record = (new RecentServerStore()).load(key);
            if(record != null)
            {
                recentTcpProfile = record.getRecentTcpProfile();
                recentHttpProfile = record.getRecentHttpProfile();
                recentTime = record.getTimeStamp();
            }
        }
    }

    /**
     * wns配置下发的端口
     */
    private void loadPorts()
    {
        // When accPort is absent, ports keeps whatever an earlier call set and falls back to the
        // defaults only if it was never set.
        boolean valid = true;
        //提取配置accPort（sock端口）字段
        String portList = (String)AppContext.getInstance().getConfig().get("accPort", ((Object) (null)));
        if(portList != null)
        {
            valid = false;
            String parts[] = null;
            try
            {
                parts = portList.split(",");
                valid = true;
            }
            catch(PatternSyntaxException e) { }
            if(parts != null)
            {
                ports = new int[parts.length];
                int i = 0;
                for(int j = parts.length; i < j; i++)
                {
                    String part = parts[i];
                    try
                    {
                        // Example: "80,443" gives {80, 443}. "80,x" stops at x with valid false,
                        // so the defaults replace the partial array. An empty entry or spaces
                        // around a number also make parseInt fail.
                        ports[i] = Integer.parseInt(part);
                    }
                    catch(NumberFormatException e)
                    {
                        valid = false;
                        break;
                    }
                }


            }
        }

        if(ports == null || ports.length <= 0 || !valid)
        //默认端口80、443、8080、14000
        {
            ports = new int[4];
            ports[0] = 80;
            ports[1] = 443;
            ports[2] = 8080;
            ports[3] = 14000;
        }
        //读取配置CdnPort字段
        cdnPort = (int)AppContext.getInstance().getConfig().getLong("CdnPort");
    }

    /**
     * Returns the entry at tcpIndex and advances the index. Once the index equals the size, it
     * stays there and each call returns null.
     */
    private ServerProfile nextTcpProfile()
    {
        //已轮询到最后一个服务器时返回null
        return tcpIndex != tcpProfiles.size() ? (ServerProfile)tcpProfiles.get(tcpIndex++) : null;
    }

    /**
     * Same cursor behaviour over httpProfiles, using httpIndex.
     */
    private ServerProfile nextHttpProfile()
    {
        return httpIndex != httpProfiles.size() ? (ServerProfile)httpProfiles.get(httpIndex++) : null;
    }

    @Override
    public boolean isRecentServerExpired()
    {
        // With no recent profile at all, the result is false.
        boolean expired = false;
        if(recentTcpProfile != null || recentHttpProfile != null)
        {
            long now = System.currentTimeMillis();
            // With only an HTTP record, the NoneTcpRetryInterval limit applies; otherwise
            // UpdateOptimumIpInterval applies. Example: a record saved 10000 ms ago against a
            // limit of 10000 counts as expired, because the test is >=.
            if(recentTcpProfile == null)
            {
                if(now - recentTime >= AppContext.getInstance().getConfig().getLong("NoneTcpRetryInterval"))
                {
                    expired = true;
                }

            } else
            if(now - recentTime >= AppContext.getInstance().getConfig().getLong("UpdateOptimumIpInterval"))
            {
                expired = true;
            }
        }
        return expired;
    }

    /**
     * 设置并保存recentTcpProfile、recentHttpProfile
     * @param profile
     * @return
     */
    @Override
    public boolean saveRecentServer(ServerProfile profile)
    {
        boolean result = true;
        if(profile == null)
        {
            result = false;
        } else
        {
            // The caller's profile gets its host info here. The stored copy is built from host,
            // port, proxy and protocol only, with type 3.
            profile.setHostInfo(HostInfoManager.getInstance().getHostInfo(profile.getHost()));
            //如果是长链接
            if(profile.getProtocol() == PROFILE_KIND_PERSIST)
            {
                //实例相同返回true
                if(isBackground || recentTcpProfile == null || !recentTcpProfile.isSameServer(profile))
                {
                    recentTcpProfile = new ServerProfile(profile.getHost(), profile.getPort(), profile.getProxyIp(), profile.getProxyPort(), profile.getProtocol(), 3);
                } else
                {
                    return true;
                }
            } else
            //如果是短连接
            if(profile.getProtocol() == PROFILE_KIND_SHORT)
            {
                if(isBackground || recentHttpProfile == null || !recentHttpProfile.isSameServer(profile))
                {
                    recentHttpProfile = new ServerProfile(profile.getHost(), profile.getPort(), profile.getProxyIp(), profile.getProxyPort(), profile.getProtocol(), 3);
                } else
                {
                    return true;
                }
            } else
            {
                // Any other protocol is rejected without saving.
                return false;
            }
            String key = getNetworkKey();
            if(key == null)
            {
                TraceLogger.error("MutiServerManager", "save key == null!!!");
                result = false;
            } else
            {
                TraceLogger.info("MutiServerManager", (new StringBuilder("save key = ")).append(key).append(", server profile = ").append(profile).toString());
                RecentServerStore store = new RecentServerStore();
                // The loaded record is overwritten with both in-memory profiles, so saving a TCP
                // server also rewrites the stored HTTP one.
                RecentServerRecord record = store.load(key);
                if(record == null)
                {
                    record = new RecentServerRecord();
                }
                record.setRecentTcpProfile(recentTcpProfile);
                record.setRecentHttpProfile(recentHttpProfile);
                record.setTimeStamp(System.currentTimeMillis());
                // Keeping recentTime equal to the stored timestamp makes expiry count from this
                // save.
                recentTime = record.getTimeStamp();

                store.save(key, record);
            }
        }
        return result;
    }

    /**
     * 某个服务器连接失败后，取下一批要尝试的服务器
     * @param profile 失败的服务器
     * @param failReason 失败原因
     * @return
     */
    @Override
    public ServerProfile[] getNext(ServerProfile profile, int failReason)
    {
        ServerProfile profiles[] = null;
        if(profile == null)
        {
            TraceLogger.error("MutiServerManager", "getNext serverProfile == null!!!");
        } else
        if(!NetworkState.isNetworkAvailable())
        {
            TraceLogger.error("MutiServerManager", "getNext Network is not available!!!");
        } else
        {
            TraceLogger.info("MutiServerManager", (new StringBuilder("getNext failserver info:")).append(profile).append(",failReason = ").append(failReason).toString());
            //TCP长连接
            if(profile.getProtocol() == PROFILE_KIND_PERSIST)
            {
                // Type 3 is what saveRecentServer stores, and types 3 and 8 both draw a full
                // parallel batch. reset had offered such a server alone.
                if(profile.getServerType() == 3 || profile.getServerType() == 8)
                {
                    //有最近的http服务器：取tcpParallelCount个tcp + 1个http
                    if(recentHttpProfile != null)
                    {
                        // Example: with tcpParallelCount 2, the result is [tcp, tcp,
                        // recentHttpProfile]. Slots past the end of tcpProfiles come back null.
                        profiles = new ServerProfile[tcpParallelCount + 1];

                        for(int k = 0; k < tcpParallelCount; k++)
                        {
                            profiles[k] = nextTcpProfile();
                        }

                        profiles[tcpParallelCount] = recentHttpProfile;
                        for(int l = 0; l < profiles.length; l++)
                        {
                            TraceLogger.info("MutiServerManager", (new StringBuilder("getNext recently tcp failed,and has rencently http server,so try ")).append(tcpParallelCount).append("+1, server No.").append(l).append(":").append(profiles[l]).toString());
                        }

                    } else
                    //取tcpParallelCount个tcp + httpParallelCount个http
                    {
                        // With both counts at 2, the batch has four slots: the next two TCP
                        // entries, then the next two HTTP entries.
                        profiles = new ServerProfile[tcpParallelCount + httpParallelCount];
                        for(int i1 = 0; i1 < tcpParallelCount; i1++)
                        {
                            profiles[i1] = nextTcpProfile();
                        }

                        for(int j1 = 0; j1 < httpParallelCount; j1++)
                        {
                            profiles[tcpParallelCount + j1] = nextHttpProfile();
                        }

                        for(int k1 = 0; k1 < profiles.length; k1++)
                        {
                            TraceLogger.info("MutiServerManager", (new StringBuilder("getNext recently tcp failed,and has no rencently http server,so try ")).append(tcpParallelCount).append("+").append(httpParallelCount).append(", server No.").append(k1).append(":").append(profiles[k1]).toString());
                        }

                    }
                } else
                //取下一个tcp
                if(tcpIndex == tcpProfiles.size())
                {
                    TraceLogger.info("MutiServerManager", "getNext no tcp server to try");
                } else
                {
                    profiles = (new ServerProfile[1]);
                    profiles[0] = nextTcpProfile();
                    TraceLogger.info("MutiServerManager", (new StringBuilder("getNext get tcp server,")).append(profiles[0]).toString());
                }
            } else
            //http 短连接
            if(profile.getProtocol() == PROFILE_KIND_SHORT)
            {
                if(profile.getServerType() == 3 || profile.getServerType() == 8)
                {
                    profiles = new ServerProfile[httpParallelCount];
                    for(int j = 0; j < httpParallelCount; j++)
                    {
                        profiles[j] = nextHttpProfile();
                    }

                    for(int i2 = 0; i2 < profiles.length; i2++)
                    {
                        TraceLogger.info("MutiServerManager", (new StringBuilder("getNext recently http failed,so try ")).append(httpParallelCount).append(" http server, server No.").append(i2).append(":").append(profiles[i2]).toString());
                    }

                } else
                if(NetworkState.isWap() && profile.getProxyIp() == null)
                {
                    profile.setProxyIp(ProxyConfig.Wap.DEFAULT.getProxyHost());
                    profile.setProxyPort(ProxyConfig.Wap.DEFAULT.getProxyPort());
                    profiles = new ServerProfile[1];
                    profiles[0] = profile;
                    TraceLogger.info("MutiServerManager", (new StringBuilder("getNext http server failed,and is wap network,so try  :")).append(profile).toString());
                } else
                //取下一个http
                if(httpIndex == httpProfiles.size())
                {
                    TraceLogger.info("MutiServerManager", "getNext no http server to try");
                } else
                {
                    profiles = (new ServerProfile[1]);
                    profiles[0] = nextHttpProfile();
                    TraceLogger.info("MutiServerManager", (new StringBuilder("getNext get http server,")).append(profiles[0]).toString());
                }
            }
        }
        // Null is returned for a null profile, no network, an unknown protocol or an exhausted
        // single-entry path.
        return profiles;
    }

    @Override
    public ServerProfile[] reset(boolean background)
    {
        // A change of network type reloads the recent record for the new key and re-reads both
        // hosts from the server config.
        String currentNetwork = NetworkState.getNetworkTypeName();
        //网络变化时重新读取最近服务器记录和域名
        if(!networkName.equalsIgnoreCase(currentNetwork))
        {
            //更新当前连接信息
            networkName = currentNetwork;
            updateRecentProfile();
            //更新域名
            ServerAddress address = AppContext.getInstance().getServerConfig().getTcpServer();
            tcpHost = address == null ? Hosts.getDefaultHost() : address.getHost();
            address = AppContext.getInstance().getServerConfig().getHttpServer();
            httpHost = address == null ? Hosts.getDefaultHost() : address.getHost();
        } else
        if(NetworkState.isWifi())
        {
            //Wifi变化
            String currentWifi = WifiUtil.getBssid();
            if(currentWifi != null && !currentWifi.equals(wifiKey))
            {
                wifiKey = WifiUtil.getBssid();
                updateRecentProfile();
                ServerAddress address1 = AppContext.getInstance().getServerConfig().getTcpServer();
                tcpHost = address1 == null ? Hosts.getDefaultHost() : address1.getHost();
                address1 = AppContext.getInstance().getServerConfig().getHttpServer();
                httpHost = address1 == null ? Hosts.getDefaultHost() : address1.getHost();
            }
        }
        // Ports and both lists are rebuilt on every reset, with both cursors back at 0, so each
        // retry sequence starts from the top.
        loadPorts();
        //填充sock链接对应的ServerProfile列表
        buildTcpProfiles();
        //填充http链接对应的ServerProfile列表
        buildHttpProfiles();
        isBackground = background;
        ServerProfile profiles[] = null;
        // In the foreground, the recent TCP server, or failing that the recent HTTP server, is
        // returned alone after being removed from its list. In the background, the recent record
        // is skipped and a parallel batch is drawn instead.
        if(!isBackground)
        {
            removeRecentProfiles();
            if(recentTcpProfile != null)
            {
                profiles = new ServerProfile[1];
                profiles[0] = recentTcpProfile;
                TraceLogger.info("MutiServerManager", (new StringBuilder("reset isBackGroud = ")).append(background).append(",has recently tcp server").append(recentTcpProfile).toString());
                return profiles;
            }
            if(recentHttpProfile != null)
            {
                profiles = new ServerProfile[1];
                profiles[0] = recentHttpProfile;
                TraceLogger.info("MutiServerManager", (new StringBuilder("reset isBackGroud = ")).append(background).append(",has recently http server").append(recentHttpProfile).toString());
                return profiles;
            }
        }
        // Uses nextTcpProfile and nextHttpProfile, so a list shorter than its parallel count
        // leaves the remaining slots null.
        profiles = new ServerProfile[tcpParallelCount + httpParallelCount];
        for(int i = 0; i < tcpParallelCount; i++)
        {
            //并发sock长连接
            profiles[i] = nextTcpProfile();
        }

        for(int j = 0; j < httpParallelCount; j++)
        {
            //并发http连接
            profiles[tcpParallelCount + j] = nextHttpProfile();
        }

        for(int k = 0; k < profiles.length; k++)
        {
            TraceLogger.info("MutiServerManager", (new StringBuilder("reset isBackGroud = ")).append(background).append(",has no recently server, so try ").append(tcpParallelCount).append("+").append(httpParallelCount).append(",server No.").append(k).append(":").append(profiles[k]).toString());
        }

        return profiles;
    }

}
